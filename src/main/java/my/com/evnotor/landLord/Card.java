/*
 * Holds one playing card: its suit and value, the rectangle it is drawn in, whether it lies face
 * down or is raised, and its face bitmap.
 */
package my.com.evnotor.landLord;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Card {
    int x, y, width, height;
    int suit, value; // suit 1-4, 5 for the jokers; value 3..17
    boolean rear = true, clicked;
    Bitmap bitmap;

    public Card(int suit, int value, Resources res) {
        this.suit = suit;
        this.value = value;
        // The drawable is looked up by a name built from suit and value, so suit 1, value 3 needs
        // a resource named a1_3.
        bitmap = BitmapFactory.decodeResource(res,
                res.getIdentifier("a" + suit + "_" + value, "drawable", "my.com.evnotor.landLord"));
    }
}
