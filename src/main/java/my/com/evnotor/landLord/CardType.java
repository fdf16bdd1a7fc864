/*
 * Names the card combination kinds, from single cards and bombs to straights, plus NONE.
 */
package my.com.evnotor.landLord;

public enum CardType {
    SINGLE, PAIR, TRIPLE, BOMB, TRIPLE_WITH_SINGLE, TRIPLE_WITH_PAIR,
    FOUR_WITH_TWO_SINGLES, FOUR_WITH_TWO_PAIRS, STRAIGHT, PAIR_STRAIGHT,
    TRIPLE_STRAIGHT, TRIPLE_STRAIGHT_WITH_SINGLES,
    TRIPLE_STRAIGHT_WITH_PAIRS, NONE
}
