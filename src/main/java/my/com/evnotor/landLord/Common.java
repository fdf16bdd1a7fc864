/*
 * Holds the card rules and the computer players' choices for a three-player game. A hand is
 * reduced to a count per value (count) and then grouped by how many of each value it holds
 * (getIndex). getType, mainValue and beats classify and compare plays from those groups. getModel
 * greedily splits a hand into scored plays: getBestDizhuFlag uses it to choose the landlord
 * between players 0 and 2, and getNpcCards uses it to pick a lead. The static dizhuFlag and
 * playerList must be set by the caller before those two run.
 */
package my.com.evnotor.landLord;

import static my.com.evnotor.landLord.CardType.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class Common {
    static int dizhuFlag = -1;
    static List<Card>[] playerList; // the hands that getBestDizhuFlag weighs

    static void setOrder(List<Card> list) {
        // Orders by value, then by suit within a value; value * 10 keeps values apart because
        // suits never exceed 5.
        Collections.sort(list, (a, b) -> a.value * 10 + a.suit - b.value * 10 - b.suit);
    }

    // your hand along the bottom, raised cards a third higher; the computer hands down the sides
    static void rePosition(MyView view, List<Card> list, int player) {
        int cw = view.cardWidth, ch = view.cardHeight, step = cw * 4 / 5;
        // Centres the row: 17 cards span one card width plus 16 steps.
        int x0 = (view.screen_width - cw - (list.size() - 1) * step) / 2;
        for (int i = 0; i < list.size(); i++) {
            Card c = list.get(i);
            c.width = cw;
            c.height = ch;
            if (player == 1) {
                c.x = x0 + i * step;
                c.y = view.screen_height - (c.clicked ? ch * 4 / 3 : ch);
            } else {
                c.x = player == 0 ? 10 : view.screen_width - cw - 10;
                c.y = 10 + i * ch / 5;
            }
        }
    }

    static int[] count(List<Card> list) {
        // Indexed directly by value, so slots 0..2 stay zero and 17, the higher joker, is the top
        // index.
        int[] n = new int[18];
        for (Card c : list) n[c.value]++;
        return n;
    }

    static Card_index getIndex(List<Card> list) {
        Card_index ci = new Card_index();
        int[] n = count(list);
        for (int i = 0; i < 4; i++) ci.cardsByCount[i] = new Vector<Integer>();
        // cardsByCount[k] lists, ascending, the values held k + 1 times; e.g. 33345 gives [4,5],
        // [], [3], [].
        for (int v = 3; v < 18; v++) if (n[v] > 0) ci.cardsByCount[n[v] - 1].add(v);
        return ci;
    }

    // consecutive values that end at the ace at the latest
    static boolean run(List<Integer> l) {
        int last = l.get(l.size() - 1);
        // Needs l ascending and nonempty; the values are distinct, so a span equal to the size
        // minus one means no gaps, e.g. [3..7] gives 7 - 3 == 4.
        return last <= 14 && last - l.get(0) == l.size() - 1;
    }

    static CardType getType(List<Card> list) {
        List<Integer>[] c = getIndex(list).cardsByCount;
        int n = list.size(), s = c[0].size(), p = c[1].size(), t = c[2].size(), f = c[3].size();
        if (n == 1) return SINGLE;
        // Two cards are a bomb only when they are the two jokers, values 16 and 17.
        if (n == 2) return p == 1 ? PAIR : c[0].contains(16) && c[0].contains(17) ? BOMB : NONE;
        if (n == 3 && t == 1) return TRIPLE;
        if (n == 4 && f == 1) return BOMB;
        if (n == 4 && t == 1) return TRIPLE_WITH_SINGLE;
        if (n == 5 && t == 1 && p == 1) return TRIPLE_WITH_PAIR;
        // Sizes are tested before runs, so 333345 is a four with two singles and never reaches the
        // straight checks.
        if (n == 6 && f == 1) return FOUR_WITH_TWO_SINGLES;
        if (n == 8 && f == 1 && p == 2) return FOUR_WITH_TWO_PAIRS;
        if (n >= 5 && s == n && run(c[0])) return STRAIGHT;
        if (p >= 3 && p * 2 == n && run(c[1])) return PAIR_STRAIGHT;
        if (t >= 2 && run(c[2])) {
            if (t * 3 == n) return TRIPLE_STRAIGHT;
            if (t * 4 == n) return TRIPLE_STRAIGHT_WITH_SINGLES;
            // The wings must be exactly as many pairs as triples; 3334445566 has t = 2, p = 2 and
            // n = 10.
            if (t * 5 == n && p == t) return TRIPLE_STRAIGHT_WITH_PAIRS;
        }
        return NONE;
    }

    // the four's value, else the highest triple's, else the highest card's
    static int mainValue(List<Card> list) {
        List<Integer>[] c = getIndex(list).cardsByCount;
        // Starts at the four-of-a-kind group and walks down; e.g. 33344 has no four, so it returns
        // the triple's value 3.
        int g = 3;
        while (c[g].isEmpty()) g--;
        return c[g].get(c[g].size() - 1);
    }

    static boolean beats(List<Card> a, List<Card> b) {
        CardType ta = getType(a), tb = getType(b);
        if (ta == NONE) return false;
        if (ta == BOMB && tb != BOMB) return true;
        // Bombs compare among themselves on main value whatever their size, so the joker pair
        // (main value 17) beats four 2s (15); other plays need the same type and size.
        return ta == tb && (a.size() == b.size() || ta == BOMB) && mainValue(a) > mainValue(b);
    }

    // the clicked cards of the hand when they are legal and beat oppo (anything legal when it is null)
    static List<Card> getMyBestCards(List<Card> hand, List<Card> oppo) {
        List<Card> list = new Vector<Card>();
        for (Card c : hand) if (c.clicked) list.add(c);
        // Returns null when the raised cards are no legal shape, which includes raising none, or
        // when they do not beat oppo.
        return getType(list) != NONE && (oppo == null || beats(list, oppo)) ? list : null;
    }

    // adds the values from..to, each g times, as one play, and takes them out of n
    static void add(Model m, List<String> list, int[] n, int from, int to, int g) {
        String s = "";
        for (int v = from; v <= to; v++)
            for (int i = 0; i < g; i++, n[v]--) s += "," + v;
        list.add(s.substring(1));
        m.count++;
        // A bomb scores 20; any other play scores its top value minus 10, so a single 3 scores -7
        // and a single 2 scores 5.
        m.value += list == m.bombs ? 20 : to - 10;
    }

    // takes runs of at least len values, g of each, out of n
    static void runs(Model m, List<String> list, int[] n, int g, int len) {
        for (int v = 3; v < 15; v++) {
            int e = v;
            while (e < 15 && n[e] >= g) e++;
            // The post-decrement passes v and makes the loop try the same start again, in case
            // enough cards remain for a second run there.
            if (e - v >= len) add(m, list, n, v--, e - 1, g);
        }
    }

    // a hand split into plays; high plays and bombs raise its value, low ones lower it
    static Model getModel(List<Card> hand) {
        Model m = new Model();
        int[] n = count(hand);
        // The grouping order sets priority: joker pair, fours, triple runs, triples, straights,
        // pair runs, then what is left.
        if (n[16] + n[17] == 2) add(m, m.bombs, n, 16, 17, 1);
        for (int v = 3; v < 16; v++) if (n[v] == 4) add(m, m.bombs, n, v, v, 4);
        runs(m, m.tripleStraights, n, 3, 2);
        for (int v = 3; v < 16; v++) if (n[v] == 3) add(m, m.triples, n, v, v, 3);
        runs(m, m.straights, n, 1, 5);
        runs(m, m.pairStraights, n, 2, 3);
        // Only counts of 1 or 2 remain here, since fours and triples are gone; n[v] is read for
        // both arguments before add lowers it.
        for (int v = 3; v < 18; v++) if (n[v] > 0) add(m, n[v] == 2 ? m.pairs : m.singles, n, v, v, n[v]);
        return m;
    }

    static int getBestDizhuFlag() {
        // A tie goes to player 0.
        return getModel(playerList[0]).value >= getModel(playerList[2]).value ? 0 : 2;
    }

    // adds up to g cards of value v that are not in play yet
    static void pick(List<Card> hand, int v, int g, List<Card> play) {
        // Takes the first matching cards in hand order; when fewer than g exist it adds what there
        // is.
        for (Card c : hand) if (g > 0 && c.value == v && !play.contains(c)) {
            play.add(c);
            g--;
        }
    }

    // a computer player's play, or null for a pass
    static List<Card> getNpcCards(List<Card> hand, List<Card>[] outList, int p) {
        // The play to answer is the previous player's, or the one before it when the previous
        // player passed and left an empty slot; for p = 0 it checks player 2, then player 1.
        int o = outList[(p + 2) % 3].isEmpty() ? (p + 1) % 3 : (p + 2) % 3;
        List<Card> oppo = outList[o];
        List<Card> play = new Vector<Card>();
        int g = 3, n[] = count(hand), low = 3;
        if (oppo.isEmpty()) { // lead the play of its Model that starts with its lowest card
            while (n[low] == 0) low++;
            Model m = getModel(hand);
            String best = null;
            for (List<String> l : Arrays.asList(m.bombs, m.singles, m.pairs, m.triples, m.pairStraights,
                    m.tripleStraights, m.straights))
                for (String s : l) if ((s + ",").startsWith(low + ",")) best = s;
            for (String v : best.split(",")) pick(hand, Integer.parseInt(v), 1, play);
            return play;
        }
        // If neither this player nor the one it answers is the landlord, both are farmers, and it
        // passes.
        if (p != dizhuFlag && o != dizhuFlag) return null; // spares its partner farmer
        List<Integer>[] c = getIndex(oppo).cardsByCount;
        while (c[g].isEmpty()) g--;
        // g is the index of the play's largest group (2 for 8885) and k is how many values share
        // it.
        int k = c[g].size(), kick = g > 1 && !c[1].isEmpty() ? 2 : 1; // pairs beside a triple or four
        // the same shape with the smallest main value m, then a bomb
        for (int m = 3; m < 33; m++, play = new Vector<Card>()) {
            if (m < 18) {
                // Takes g + 1 cards of each of the k values ending at m; against 66, g = 1 and k =
                // 1, so it takes two cards of value m.
                for (int v = m - k + 1; v <= m; v++) pick(hand, v, g + 1, play);
                for (int v = 3; v < 18 && play.size() < oppo.size(); v++)
                    if ((v <= m - k || v > m) && n[v] >= kick) pick(hand, v, kick, play);
            } else {
                pick(hand, m - 15, 4, play);
                if (m == 32) pick(hand, 16, 1, play);
            }
            // The first m that beats is returned, so the lowest winning play found is used.
            if (beats(play, oppo)) return play;
        }
        return null;
    }
}
