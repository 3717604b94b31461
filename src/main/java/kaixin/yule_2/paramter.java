package kaixin.yule_2;

/**
 * Main menu layout on a 320x480 design grid. Each MAIN_MENU_ITEM row holds x, y, width, height,
 * drawable and view id: the cards, quiz and game buttons, then the picture.
 */
public class paramter {

	public static int SelectID;

	public static final int[][] MAIN_MENU_ITEM = {
			{ 40, 290, 240, 50, R.drawable.imgbutton1, 1 },
			{ 40, 350, 240, 50, R.drawable.imgbutton2, 2 },
			{ 40, 410, 240, 50, R.drawable.imgbutton3, 3 },
			{ 60, 30, 200, 200, R.drawable.pic1, 4 } };

	public static final int[][] MAIN_MENU_TEXT = { { 100, 240, 160, 30 } };
}
