/*
 * Handles one touch event on the game view. getButton hit-tests the two on-screen buttons and acts
 * on their current text: it hands the bottom cards to the landlord, plays a hand or passes.
 * getCard finds which of player 1's hand cards lies under the touch. Both read and change state
 * held by MyView (hands, out lists, flags, turn) and call Common helpers to sort and lay out
 * cards.
 */
package my.com.evnotor.landLord;

import android.util.Log;
import android.view.MotionEvent;

import java.util.List;

public class EventAction {
    MotionEvent event;
    MyView view;

    public EventAction(MyView _view, MotionEvent _event) {
        event = _event;
        view = _view;
    }

    /**
     * Button areas come from screen and card sizes. With screen_width 800 and cardWidth 40, the
     * left button spans x from 230 to 390, and the right button spans x from 410 to 560.
     */
    public void getButton() {
        if (!view.hideButton) {
            float touchX = event.getX();
            float touchY = event.getY();
            //抢地主
            if (touchX > view.screen_width / 2 - view.cardWidth * 4 - 10 &&
                    touchY > view.screen_height - view.cardHeight * 5 / 2
                    && touchX < view.screen_width / 2 - view.cardWidth + 30
                    && touchY < view.screen_height - view.cardHeight * 11 / 6) {
                // Grabbing turns the bottom cards face up, moves them into player 1's hand,
                // re-sorts and re-lays that hand, then makes player 1 landlord and next to act.
                if (view.buttonText[0].equals(view.getResources().getString(R.string.grab))) {
                    for (Card c : view.dizhuList) {
                        c.rear = false;
                    }
                    view.update();
                    view.setTimer(5, 1);
                    view.playerList[1].addAll(view.dizhuList);
                    view.dizhuList.clear();
                    Common.setOrder(view.playerList[1]);
                    Common.rePosition(view, view.playerList[1], 1);
                    //设置地主和next player
                    view.dizhuFlag = 1;
                    Common.dizhuFlag = view.dizhuFlag;
                    view.update();
                    view.turn = 1;
                }
                //出牌
                if (view.buttonText[0].equals(view.getResources().getString(R.string.place))) {
                    // The cards to beat come from player 0's out list first, else player 2's; oppo
                    // stays null when neither has cards out.
                    List<Card> oppo = null;
                    if (view.outList[0].size() > 0 || view.outList[2].size() > 0) {
                        if (view.outList[0].size() > 0) {
                            oppo = view.outList[0];
                        } else {
                            oppo = view.outList[2];
                        }
                    }
                    //选择最好的牌出牌
                    List<Card> list = Common.getMyBestCards(view.playerList[1], oppo);
                    // Returning here skips the toggle below, so the buttons stay visible.
                    if (list == null) return;
                    else {
                        // The out list and hand change under the view's lock, so code synchronized
                        // on the view never sees the played cards in both lists.
                        synchronized (view) {
                            view.outList[1].clear();
                            view.outList[1].addAll(list);
                            view.playerList[1].removeAll(list);
                        }
                        Common.rePosition(view, view.playerList[1], 1);
                        view.flag[1] = 1;
                        view.message[1] = "";
                        view.nextTurn();
                        view.update();
                    }
                }
                // hideButton was false on entry, so this normally hides the buttons.
                view.hideButton = !view.hideButton;
            }
            //不抢地主
            if (touchX > view.screen_width / 2 + view.cardWidth - 30 &&
                    touchY > view.screen_height - view.cardHeight * 5 / 2 &&
                    touchX < view.screen_width / 2 + view.cardWidth * 3 + 40 &&
                    touchY < view.screen_height - view.cardHeight * 11 / 6) {
                if (view.buttonText[1].equals(view.getResources().getString(R.string.noGrab))) {
                    // On declining, Common picks the landlord. The bottom cards are shown, paused
                    // on for three seconds, turned face down again and added to that player's
                    // hand.
                    view.dizhuFlag = Common.getBestDizhuFlag();
                    Common.dizhuFlag = view.dizhuFlag;
                    for (Card c : view.dizhuList) {
                        c.rear = false;
                    }
                    view.update();
                    view.Sleep(3000);
                    for (Card c : view.dizhuList) {
                        c.rear = true;
                    }
                    view.playerList[view.dizhuFlag].addAll(view.dizhuList);
                    view.dizhuList.clear();
                    Common.setOrder(view.playerList[view.dizhuFlag]);
                    Common.rePosition(view, view.playerList[view.dizhuFlag], view.dizhuFlag);
                    view.update();
                    view.turn = view.dizhuFlag;
                    view.hideButton = true;
                }
                //不想出牌
                if (view.buttonText[1].equals(view.getResources().getString(R.string.pass))) {
                    // With no opponent cards out, passing changes nothing and only logs.
                    if (view.outList[0].size() == 0 && view.outList[2].size() == 0) {
                        Log.i("mylog", "can don't want");
                    } else {
                        Log.i("mylog", "Don't want");
                        view.message[1] = view.getResources().getString(R.string.pass);
                        view.hideButton = true;
                        view.nextTurn();
                        // flag[1] becomes 0 for a pass, against 1 after a play.
                        view.flag[1] = 0;
                        view.update();
                    }
                }
            }
        }
    }

    /**
     * Scans player 1's hand in order and returns the first card whose hit area holds the touch, or
     * null.
     */
    public Card getCard() {
        Card result = null;
        float touchX = event.getX();
        float touchY = event.getY();
        // Normal hit width is four fifths of the card width, so a cardWidth of 50 gives 40.
        float defaultWidth = view.cardWidth * 4 / 5.0F;
        float defaultHeight = view.cardHeight;
        // With screen_height 480 and cardHeight 60, any touch above y 400 returns null at once.
        if (touchY < view.screen_height - view.cardHeight * 4 / 3) return null;
        for (Card card : view.playerList[1]) {
            // A clicked card also accepts touches across its full width within its top third.
            if (card.clicked) {
                if (touchX - card.x > 0 && touchY - card.y > 0) {
                    if ((touchX - card.x < defaultWidth && touchY - card.y < defaultHeight)
                            || touchX - card.x < card.width && touchY - card.y < card.height / 3) {
                        result = card;
                        break;
                    }
                }
            } else if (touchX - card.x > 0 && touchX - card.x < defaultWidth) {
                if (touchY - card.y > 0 && touchY - card.y < defaultHeight) {
                    result = card;
                    break;
                }
            }
        }
        return result;
    }
}
