/*
 * Robolectric tests that drive MyView and Common on an 800 by 480 dp landscape screen. Helpers
 * build hands from letter strings and press cards and buttons at coordinates computed from the
 * view's card size. They set up your turn or a computer turn directly in the view's fields before
 * calling step. The tests cover the splash handoff, the deal, selecting, grabbing and declining
 * the landlord role, placing and passing, computer plays, the end-of-game dialog, and the rules
 * for play types and beating.
 */
package my.com.evnotor.landLord;

import static my.com.evnotor.landLord.Common.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class GameTest {
    MyActivity activity;
    MyView view;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MyActivity.class).setup().get();
        view = activity.view;
    }

    // one card a letter: 3..9, T, J, Q, K, A, 2, x and X the jokers
    List<Card> cards(String values) {
        List<Card> list = new Vector<Card>();
        for (char c : values.toCharArray()) {
            // The letter's position plus 3 gives the value, e.g. T at index 7 gives 10; values
            // above 15 are jokers with suit 5, all others suit 1.
            int v = "3456789TJQKA2xX".indexOf(c) + 3;
            list.add(new Card(v > 15 ? 5 : 1, v, view.getResources()));
        }
        return list;
    }

    void touch(int x, int y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    // the left (0) or the right (1) button
    void button(int i) {
        // x is half the width minus or plus two card widths, and y is two card heights up, which
        // falls inside both button rectangles drawn by drawTable.
        touch(view.screen_width / 2 + (i * 4 - 2) * view.cardWidth, view.screen_height - view.cardHeight * 2);
    }

    // you grab and then hold hand, its first n cards raised, with player 0's out on the table
    List<Card> yourTurn(String hand, int n, String out) {
        button(0);
        // After the grab, one step brings up the place and pass buttons before the hand is
        // replaced.
        view.step();
        view.playerList[1].clear();
        view.playerList[1].addAll(cards(hand));
        // The hand keeps the given order, so the first n letters are the raised cards.
        for (int i = 0; i < n; i++) view.playerList[1].get(i).clicked = true;
        view.outList[0].addAll(cards(out));
        return view.playerList[1];
    }

    // player p's turn, with dizhu the landlord and player o's out on the table
    void npc(int dizhu, int p, String hand, int o, String out) {
        view.dizhuFlag = Common.dizhuFlag = dizhu;
        view.playerList[p] = cards(hand);
        // Every slot is cleared, so empty slots read as passes and only seat o's play needs
        // answering.
        for (List<Card> l : view.outList) l.clear();
        view.outList[o].addAll(cards(out));
        view.turn = p;
        // step runs npcTurn because p is 0 or 2.
        view.step();
    }

    String string(int id) {
        return activity.getString(id);
    }

    @Test
    public void start() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // The assertions expect MyActivity to have been started and the splash to be finishing
        // after this wait.
        Thread.sleep(1500);
        assertEquals(MyActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deal() {
        Set<Integer> all = new HashSet<Integer>();
        for (List<Card> hand : view.playerList) {
            assertEquals(17, hand.size());
            // suit * 100 + value is unique per card, so 54 distinct entries show that no card was
            // dealt twice.
            for (Card c : hand) all.add(c.suit * 100 + c.value);
        }
        for (Card c : view.dizhuList) assertTrue(c.rear && all.add(c.suit * 100 + c.value));
        assertEquals(54, all.size());
        assertTrue(view.playerList[0].get(0).rear && !view.playerList[1].get(0).rear);
        assertEquals(string(R.string.noGrab), view.buttonText[1]);
    }

    @Test
    public void select() {
        Card c = view.playerList[1].get(3);
        touch(c.x + 5, c.y + 5);
        // A raised card sits a third of a card higher.
        assertEquals(view.screen_height - view.cardHeight * 4 / 3, c.y);
        touch(c.x + 5, c.y + 5);
        // The second touch lowers the card and the one just above it hits nothing, so no card is
        // raised and getMyBestCards returns null.
        touch(c.x + 5, c.y - 5);
        assertNull(getMyBestCards(view.playerList[1], null));
    }

    @Test
    public void grab() {
        button(0);
        // Grabbing adds the three bottom cards: 17 + 3 = 20.
        assertEquals(20, view.playerList[1].size());
        assertEquals(1, Common.dizhuFlag);
        view.step();
        assertEquals(string(R.string.place), view.buttonText[0]);
        assertFalse(view.hideButton);
    }

    @Test
    public void decline() {
        List<Card> weak = cards("334456789TJQKA567");
        List<Card> strong = cards("xX2222AAAAKKKKQQQ");
        view.playerList[0] = strong;
        view.playerList[2] = weak;
        // The strong hand holds the joker pair and three fours, each scoring 20 in getModel, so
        // seat 0 wins the comparison.
        assertEquals(0, getBestDizhuFlag());
        view.playerList[0] = weak;
        view.playerList[2] = strong;
        // Declining lets the computer choose; the strong hand is now at seat 2, so seat 2 takes
        // the bottom cards and moves first.
        button(1);
        assertEquals(20, strong.size());
        assertEquals(2, view.dizhuFlag);
        assertEquals(2, view.turn);
    }

    @Test
    public void place() {
        // Raising 77 against 66 makes a pair that beats it.
        yourTurn("779", 2, "66");
        button(0);
        assertEquals(2, view.outList[1].size());
        assertEquals(1, view.playerList[1].size());
        assertEquals(2, view.turn);
    }

    @Test
    public void placeRefused() {
        // Three attempts fail: nothing raised, then 57, which is no legal shape, then 55, a pair
        // lower than 66.
        List<Card> hand = yourTurn("557", 0, "66");
        button(0);
        hand.get(1).clicked = hand.get(2).clicked = true;
        button(0);
        hand.get(0).clicked = true;
        hand.get(2).clicked = false;
        button(0);
        assertEquals(3, hand.size());
        assertEquals(1, view.turn);
        assertFalse(view.hideButton);
    }

    @Test
    public void pass() {
        // With nothing to answer, the pass is refused and the turn stays yours; once a 6 is on the
        // table the pass goes through.
        yourTurn("5", 0, "");
        button(1);
        assertEquals(1, view.turn);
        view.outList[0].addAll(cards("6"));
        button(1);
        assertEquals(2, view.turn);
        assertEquals(string(R.string.pass), view.message[1]);
    }

    @Test
    public void computerTurns() {
        npc(1, 2, "3456799", 1, ""); // leads its straight
        assertEquals(5, view.outList[2].size());
        assertFalse(view.outList[2].get(0).rear);
        assertEquals(0, view.turn);
        // 88 is the lowest pair above 66 in the hand, so its first card has value 8.
        npc(1, 0, "558899xX", 1, "66"); // its smallest beating pair
        assertEquals(8, view.outList[0].get(0).value);
        // At m = 3, the four 3s fill all four slots and already form a bomb, which beats the
        // triple with a single.
        npc(1, 0, "3333", 1, "8885"); // a bomb
        assertEquals(4, view.outList[0].size());
        // Nothing in 55A beats 22, so seat 2 passes and its flag is 0.
        npc(1, 2, "55A", 1, "22"); // nothing beats
        assertEquals(0, view.flag[2]);
        // The landlord is seat 0, so seats 2 and 1 are both farmers and seat 2 passes on the 3.
        npc(0, 2, "A", 1, "3"); // spares its partner
        assertEquals(string(R.string.pass), view.message[2]);
    }

    @Test
    public void gameEnd() {
        int[] results = {R.string.playerwin, R.string.partnerwin, R.string.npcwin};
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                yourTurn("5", 1, "");
                button(0);
            } else npc(i - 1, 2, "5", 1, "");
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(string(results[i]), shadowOf(dialog).getMessage().toString());
            assertEquals(-1, view.turn);
            // Restart is chosen twice and end once, which finishes the activity; idle runs the
            // work posted to the main looper.
            dialog.getButton(i < 2 ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(string(R.string.grab), view.buttonText[0]);
        assertEquals(17, view.playerList[1].size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void types() {
        String[] plays = {"3", "33", "333", "3333", "3334", "33344", "333345", "33334455", "34567", "334455",
                "333444", "33344456", "3334445566", "JQKA2", "KA2xX", "3456", "3X", "KKAA22", "AAA222", "333555"};
        for (int i = 0; i < plays.length; i++)
            assertEquals(CardType.values()[Math.min(i, 13)], getType(cards(plays[i])));
        assertEquals(CardType.BOMB, getType(cards("xX")));
    }

    @Test
    public void beating() {
        assertTrue(beats(cards("4"), cards("3")));
        assertFalse(beats(cards("3"), cards("3")));
        // The same type and size compare on the triple's value, whatever the single.
        assertTrue(beats(cards("4443"), cards("333A")));
        // Straights of different lengths never beat each other.
        assertFalse(beats(cards("456789"), cards("34567")));
        assertTrue(beats(cards("3333"), cards("22")));
        assertFalse(beats(cards("3333"), cards("4444")));
        // The joker pair, main value 17, beats four 2s at 15.
        assertTrue(beats(cards("xX"), cards("2222")));
    }
}
