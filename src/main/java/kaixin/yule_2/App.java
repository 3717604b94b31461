package kaixin.yule_2;

import android.app.Application;

import kaixin.yule_2.extra.SettingsValus;

/**
 * Holds the memory game's state for the whole process: the grid to play, the highest unlocked
 * level and the time limit of the grid being played.
 */
public class App extends Application {

	public int gameSelected = 22;

	public int GamePass;

	public int GameMaxTime;

	@Override
	public void onCreate() {
		super.onCreate();
		GamePass = SettingsValus.getValusInt(this, "gamepass", 1);
	}
}
