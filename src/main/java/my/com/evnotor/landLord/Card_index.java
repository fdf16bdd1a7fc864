/*
 * Holds an array of four raw lists; each slot stays null until assigned.
 */
package my.com.evnotor.landLord;

import java.util.List;
import java.util.Vector;

class Card_index {
    List[] cardsByCount = new Vector[4];
}
