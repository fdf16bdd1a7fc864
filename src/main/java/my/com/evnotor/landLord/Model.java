/*
 * Bundles empty string lists for singles, pairs, triples, straights, pair straights, triple
 * straights and bombs, plus two integer fields, count and value.
 */
package my.com.evnotor.landLord;

import java.util.List;
import java.util.Vector;

public class Model {
    List<String> singles = new Vector<String>();
    List<String> pairs = new Vector<String>();
    List<String> triples = new Vector<String>();
    List<String> straights = new Vector<String>();
    List<String> pairStraights = new Vector<String>();
    List<String> tripleStraights = new Vector<String>();
    List<String> bombs = new Vector<String>();
    int count;
    int value;
}
