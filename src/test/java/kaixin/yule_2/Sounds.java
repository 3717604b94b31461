package kaixin.yule_2;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lets Robolectric's media player play every source, and names the sources players are given. */
public final class Sounds {

	/** Every data source given to a player, in order. */
	public static final List<DataSource> given = new ArrayList<DataSource>();

	/** Every player made, in order. */
	public static final List<MediaPlayer> created = new ArrayList<MediaPlayer>();

	private Sounds() {
	}

	public static void record() {
		given.clear();
		created.clear();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(player));
		// An asset is known by its offset in the package, whichever descriptor opened it.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset at " + offset);
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			given.add(source);
			return new ShadowMediaPlayer.MediaInfo(100, 0);
		});
	}

	public static DataSource asset(String name) throws IOException {
		AssetFileDescriptor fd = RuntimeEnvironment.getApplication().getAssets().openFd(name);
		return DataSource.toDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
	}

	public static DataSource raw(int resId) {
		return DataSource.toDataSource("android.resource://kaixin.yule_2/" + resId);
	}

	/** Checks the sources given to players since the last check, in order, and starts over. */
	public static void assertGiven(DataSource... sources) {
		assertEquals(Arrays.asList(sources), given);
		given.clear();
	}

	/** Checks that every player made for this source has been released. */
	public static void assertReleased(DataSource source) {
		int players = 0;
		for (MediaPlayer player : created) {
			if (source.equals(shadowOf(player).getDataSource())) {
				assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
				players++;
			}
		}
		assertTrue(players > 0);
	}
}
