package kaixin.yule_2.memorygame;

/**
 * Memory game layout on a 480x720 design grid; each row holds x, y, width, height.
 */
public class GameParameter {

	/** Pause button, tries icon, tries text, time icon, time text and banner. */
	public static final int[][] GAME_TILE_ICON_COORDINATE = {
			{ 10, 10, 80, 80 },
			{ 110, 25, 50, 50 },
			{ 165, 25, 60, 50 },
			{ 250, 25, 50, 50 },
			{ 305, 25, 120, 50 },
			{ 0, 640, 480, 80 } };

	public static final int[][] GAME_MENU_ITEM_2x2 = grid(2, 2);

	public static final int[][] GAME_MENU_ITEM_2x3 = grid(2, 3);

	public static final int[][] GAME_MENU_ITEM_3x4 = grid(3, 4);

	public static final int[][] GAME_MENU_ITEM_4x4 = grid(4, 4);

	public static final int[][] GAME_MENU_ITEM_4x5 = grid(4, 5);

	public static final int[][] GAME_MENU_ITEM_56 = grid(5, 6);

	/** Square cards in columns x rows cells between the top bar and the banner, row by row. */
	private static int[][] grid(int columns, int rows) {
		int cellWidth = 440 / columns;
		int cellHeight = 520 / rows;
		int side = Math.min(cellWidth, cellHeight) - 10;
		int[][] items = new int[columns * rows][];
		for (int i = 0; i < items.length; i++) {
			items[i] = new int[] { 20 + (i % columns) * cellWidth + (cellWidth - side) / 2,
					110 + (i / columns) * cellHeight + (cellHeight - side) / 2, side, side };
		}
		return items;
	}
}
