/*
 * Draws the table and runs a three-seat game on a SurfaceView. deal builds the hands and shares
 * them with Common. A background thread started in surfaceCreated calls step once a second; step
 * counts the timer down, brings back the buttons on your turn, runs the computer seats through
 * npcTurn and nextTurn, and redraws. The hand and table lists are changed inside synchronized
 * (this) blocks, so update never draws them mid-change. A touch toggles a card's raised state and
 * is also passed to EventAction.getButton.
 */
package my.com.evnotor.landLord;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class MyView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    boolean hideButton;
    int screen_width, screen_height, cardWidth, cardHeight;
    /**
     * deal and gameOver set turn to -1, when no seat moves; otherwise it is 0..2, with you at seat
     * 1.
     */
    int dizhuFlag, turn, timer, timerPlayer;
    String[] buttonText = new String[2];
    String[] message = new String[3];
    /**
     * flag[p] is 1 when computer seat p last played cards and 0 when it passed.
     */
    int[] flag = new int[3];
    List<Card> dizhuList = new Vector<Card>();
    /**
     * Index 1 is your hand; 0 and 2 are the computer hands, which rePosition lays down the left
     * and right sides.
     */
    List<Card>[] playerList = new Vector[3], outList = new Vector[3];
    Bitmap bg, rear, dizhu;
    Paint paint = new Paint();
    Thread thread;

    public MyView(Context context) {
        super(context);
        getHolder().addCallback(this);
        screen_width = getResources().getDisplayMetrics().widthPixels;
        screen_height = getResources().getDisplayMetrics().heightPixels;
        // 20 cards at 4/5 of a card apart take 16.2 card widths
        cardWidth = screen_width / 17;
        cardHeight = cardWidth * 3 / 2;
        bg = bitmap(R.drawable.bg);
        rear = bitmap(R.drawable.cardbg1);
        dizhu = bitmap(R.drawable.dizhu);
        paint.setTextSize(cardWidth / 2);
        deal();
    }

    Bitmap bitmap(int id) {
        return BitmapFactory.decodeResource(getResources(), id);
    }

    // a new game: 54 shuffled cards, 17 to each player and 3 face down at the top
    void deal() {
        List<Card> deck = new Vector<Card>();
        // Values 3..15 in four suits make 52 cards; the two jokers are suit 5, values 16 and 17.
        for (int v = 3; v < 16; v++)
            for (int s = 1; s < 5; s++) deck.add(new Card(s, v, getResources()));
        for (int v = 16; v < 18; v++) deck.add(new Card(5, v, getResources()));
        Collections.shuffle(deck);
        // The new lists are swapped in under the lock, so a draw never sees half a deal.
        synchronized (this) {
            for (int i = 0; i < 3; i++) {
                playerList[i] = new Vector<Card>(deck.subList(i * 17, i * 17 + 17));
                outList[i] = new Vector<Card>();
                message[i] = "";
                Common.setOrder(playerList[i]);
                // Only your hand lies face up.
                for (Card c : playerList[i]) c.rear = i != 1;
                Common.rePosition(this, playerList[i], i);
            }
            dizhuList = new Vector<Card>(deck.subList(51, 54));
        }
        // Common holds this same array, so a hand later replaced in playerList is what
        // getBestDizhuFlag weighs.
        Common.playerList = playerList;
        // With turn at -1, step moves no seat until turn is set again.
        dizhuFlag = Common.dizhuFlag = turn = -1;
        timer = 0;
        setButtons(R.string.grab, R.string.noGrab);
        update();
    }

    void setButtons(int left, int right) {
        buttonText[0] = getResources().getString(left);
        buttonText[1] = getResources().getString(right);
        hideButton = false;
    }

    void setTimer(int seconds, int player) {
        timer = seconds;
        timerPlayer = player;
    }

    // the turn passes 0, 1, 2, 0; the player whose turn comes takes its last play off the table
    void nextTurn() {
        // The player who just moved is checked first: an empty hand ends the game before the turn
        // moves on.
        if (playerList[turn].isEmpty()) {
            gameOver(turn);
            return;
        }
        turn = (turn + 1) % 3;
        synchronized (this) {
            // The cleared slot also tells getNpcCards that this player passed if it plays nothing.
            outList[turn].clear();
        }
    }

    void gameOver(int winner) {
        turn = -1;
        // Your own win is playerwin; a computer win is partnerwin only when neither the winner nor
        // you is the landlord, so the winner was your fellow farmer; otherwise it is npcwin.
        int text = winner == 1 ? R.string.playerwin
                : winner != dizhuFlag && dizhuFlag != 1 ? R.string.partnerwin : R.string.npcwin;
        Activity activity = (Activity) getContext();
        // The dialog is built on the UI thread because gameOver can run on the game thread through
        // step.
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity).setMessage(text).setCancelable(false)
                .setPositiveButton(R.string.restart, (d, w) -> deal())
                .setNegativeButton(R.string.end, (d, w) -> activity.finish()).show());
    }

    // a computer player's turn: its play goes to the table, or it passes
    void npcTurn() {
        int p = turn;
        List<Card> list = Common.getNpcCards(playerList[p], outList, p);
        synchronized (this) {
            if (list != null) {
                // Played cards turn face up on the table.
                for (Card c : list) c.rear = false;
                outList[p].addAll(list);
                // Card does not override equals, so exactly these card objects leave the hand.
                playerList[p].removeAll(list);
            }
        }
        Common.rePosition(this, playerList[p], p);
        flag[p] = list == null ? 0 : 1;
        message[p] = list == null ? getResources().getString(R.string.pass) : "";
        nextTurn();
    }

    // one beat of the game thread
    void step() {
        if (timer > 0) timer--;
        // On your turn, hidden buttons come back as place and pass; a computer seat makes one move
        // per beat.
        if (turn == 1 && hideButton) {
            setButtons(R.string.place, R.string.pass);
        } else if (turn == 0 || turn == 2) {
            npcTurn();
        }
        update();
    }

    public void run() {
        // The loop ends once surfaceDestroyed clears thread or surfaceCreated replaces it with a
        // new thread.
        while (thread == Thread.currentThread()) {
            Sleep(1000);
            step();
        }
    }

    void Sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt only cuts the wait short, and the loop carries on.
            e.printStackTrace();
        }
    }

    void update() {
        Canvas canvas = getHolder().lockCanvas();
        // lockCanvas returns null while there is no surface, as during the constructor's deal, and
        // nothing is drawn then.
        if (canvas == null) return;
        synchronized (this) {
            drawTable(canvas);
        }
        getHolder().unlockCanvasAndPost(canvas);
    }

    void drawTable(Canvas canvas) {
        int w = screen_width, h = screen_height, cw = cardWidth, ch = cardHeight;
        canvas.drawBitmap(bg, null, new Rect(0, 0, w, h), null);
        drawRow(canvas, dizhuList, w / 2 - cw, 10);
        // where each player's play, message, countdown and mark show
        int[] x = {cw * 2, w / 2 - cw, w - cw * 3}, y = {ch, h - ch * 7 / 2, ch};
        paint.setColor(Color.WHITE);
        for (int i = 0; i < 3; i++) {
            for (Card c : playerList[i]) drawCard(canvas, c, c.x, c.y);
            // Played cards overlap at half a card; seat 2's row is shifted left so that its last
            // card starts at x[2].
            drawRow(canvas, outList[i], i == 2 ? x[2] - (outList[2].size() - 1) * cw / 2 : x[i], y[i]);
            // A message such as pass shows only while that seat has nothing on the table.
            if (outList[i].isEmpty()) canvas.drawText(message[i], x[i], y[i] + ch / 2, paint);
            if (timer > 0 && timerPlayer == i) canvas.drawText("" + timer, x[i] + cw + 10, y[i] - 10, paint);
            if (dizhuFlag == i) canvas.drawBitmap(dizhu, null,
                    new Rect(x[i], y[i] - cw - 5, x[i] + cw, y[i] - 5), null);
        }
        if (!hideButton) {
            // The buttons sit between the table and your hand, from 5/2 to 11/6 card heights above
            // the bottom edge.
            int top = h - ch * 5 / 2, bottom = h - ch * 11 / 6;
            drawButton(canvas, buttonText[0], new Rect(w / 2 - cw * 4 - 10, top, w / 2 - cw + 30, bottom));
            drawButton(canvas, buttonText[1], new Rect(w / 2 + cw - 30, top, w / 2 + cw * 3 + 40, bottom));
        }
    }

    void drawRow(Canvas canvas, List<Card> list, int x, int y) {
        for (Card c : list) {
            drawCard(canvas, c, x, y);
            x += cardWidth / 2;
        }
    }

    void drawCard(Canvas canvas, Card c, int x, int y) {
        canvas.drawBitmap(c.rear ? rear : c.bitmap, null, new Rect(x, y, x + cardWidth, y + cardHeight), null);
    }

    void drawButton(Canvas canvas, String text, Rect r) {
        paint.setColor(Color.YELLOW);
        canvas.drawRect(r, paint);
        paint.setColor(Color.BLACK);
        canvas.drawText(text, r.left + 10, r.bottom - 10, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            EventAction action = new EventAction(this, event);
            Card card = action.getCard();
            if (card != null) {
                // A tap flips the card's raised state, and rePosition then lifts it by a third of
                // a card or drops it back.
                card.clicked = !card.clicked;
                Common.rePosition(this, playerList[1], 1);
                update();
            }
            action.getButton();
        }
        // Returning true keeps the view receiving the rest of the gesture.
        return true;
    }

    public void surfaceCreated(SurfaceHolder holder) {
        thread = new Thread(this);
        thread.start();
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        thread = null;
    }
}
