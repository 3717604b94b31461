package kaixin.yule_2.extra;

/**
 * One entry of a page list that LoseWeight_Handler reads.
 */
public class LoseWeight {
}
