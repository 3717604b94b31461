package kaixin.yule_2.memorygame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Deals the card values of one round: each value 0 to pairs-1 twice, shuffled.
 */
public class Cards {

	public List<Integer> randomizedCards = new ArrayList<Integer>();

	public void randomize(int pairs) {
		randomizedCards.clear();
		for (int i = 0; i < pairs; i++) {
			randomizedCards.add(i);
			randomizedCards.add(i);
		}
		Collections.shuffle(randomizedCards);
	}
}
