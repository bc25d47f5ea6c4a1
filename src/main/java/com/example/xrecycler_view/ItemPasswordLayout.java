/*
 * Collects up to six characters through an EditText that only relays input. Each change is moved
 * into a buffer and the field is cleared again, and six image slots show one dot per buffered
 * character. A key listener catches the delete key and removes the last buffered character.
 * Callers register an InputCompleteListener and, once it fires, read the buffered text with
 * getStrPassword.
 */
package com.example.xrecycler_view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.songxianke.R;

/**
 * 六位支付密码输入框：一排六个格子，每输入一位显示一个圆点，删除键退一位。
 * When the sixth digit is typed, InputCompleteListener.inputComplete is called and
 * getStrPassword returns the six digits.
 */
public class ItemPasswordLayout extends RelativeLayout {
    private static final int PASSWORD_LENGTH = 6;

    private EditText editText;
    private ImageView[] imageViews;
    /**
     * Holds the typed characters and never grows past PASSWORD_LENGTH; both the dots and
     * strPassword are taken from it.
     */
    private StringBuffer stringBuffer = new StringBuffer();
    /**
     * Stays null until the first character is taken in; after that it is a copy of the buffer as
     * of the last change.
     */
    private String strPassword;
    private InputCompleteListener inputCompleteListener;

    public ItemPasswordLayout(Context context) {
        this(context, null);
    }

    public ItemPasswordLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemPasswordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.item_password, this);
        editText = (EditText) findViewById(R.id.item_edittext);
        // Index i must hold the slot for the (i+1)-th character, because showDots fills slots by
        // index.
        imageViews = new ImageView[PASSWORD_LENGTH];
        imageViews[0] = (ImageView) findViewById(R.id.item_password_iv1);
        imageViews[1] = (ImageView) findViewById(R.id.item_password_iv2);
        imageViews[2] = (ImageView) findViewById(R.id.item_password_iv3);
        imageViews[3] = (ImageView) findViewById(R.id.item_password_iv4);
        imageViews[4] = (ImageView) findViewById(R.id.item_password_iv5);
        imageViews[5] = (ImageView) findViewById(R.id.item_password_iv6);
        editText.setCursorVisible(false);
        setListener();
    }

    private void setListener() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String input = editable.toString();
                // Clearing the field below calls this watcher again with an empty text; returning
                // here keeps that second pass from redrawing or calling the listener.
                if (input.equals("")) {
                    return;
                }
                // 输入框只做中转：每次把新输入的数字收进密码里再清空
                for (int i = 0; i < input.length() && stringBuffer.length() < PASSWORD_LENGTH; i++) {
                    // Several characters can arrive in one change, as with a paste; the loop stops
                    // at six, so the rest are dropped.
                    stringBuffer.append(input.charAt(i));
                }
                editText.setText("");
                strPassword = stringBuffer.toString();
                showDots();
                // Fires whenever an input leaves the buffer at six characters, so a key typed
                // after the buffer is full calls the listener again with the same password.
                if (stringBuffer.length() == PASSWORD_LENGTH && inputCompleteListener != null) {
                    inputCompleteListener.inputComplete();
                }
            }
        });
        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of a delete press is handled, so one press removes one
                // character rather than two.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return onKeyDelete();
                }
                return false;
            }
        });
    }

    private boolean onKeyDelete() {
        // With nothing buffered it returns false and leaves the key to the EditText's own
        // handling; otherwise it returns true to consume it.
        if (stringBuffer.length() == 0) {
            return false;
        }
        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        strPassword = stringBuffer.toString();
        showDots();
        return true;
    }

    /**
     * Redraws all six slots from the buffer length: with 3 characters, slots 0 to 2 show the dot
     * drawable and slots 3 to 5 are cleared.
     */
    private void showDots() {
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            if (i < stringBuffer.length()) {
                imageViews[i].setImageResource(R.drawable.mimayuan);
            } else {
                imageViews[i].setImageDrawable(null);
            }
        }
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    /**
     * 已输入的密码。
     */
    public String getStrPassword() {
        return strPassword;
    }

    public interface InputCompleteListener {
        void inputComplete();
    }
}
