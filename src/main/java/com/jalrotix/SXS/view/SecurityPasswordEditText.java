/*
 * Builds a six-box masked PIN entry from the edittext_password layout, where each box shows a dot
 * for each character it holds. The boxes are filled left to right. A shared TextWatcher moves
 * focus to the next box whenever the focused box receives one character. It then joins all six
 * boxes into inputNumber and reports that to the OnEditTextListener with a fixed length of 6.
 * Emptying box 1 pulls focus back to it and wipes boxes 2 to 6, the delete key listener wipes
 * every box on its second DEL event, and taps on the boxes or the surrounding container send focus
 * back to box 1.
 */
package com.jalrotix.SXS.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalrotix.SXS.R;

public class SecurityPasswordEditText extends LinearLayout {
    private EditText digitBox1;
    private EditText digitBox2;
    private EditText digitBox3;
    private EditText digitBox4;
    private EditText digitBox5;
    private EditText digitBox6;
    private RelativeLayout container;
    /**
     * The last joined value of the six boxes, stored by the text watcher or set to "" by the
     * delete listener. It is null until one of those runs or setInputnumber is called.
     */
    private String inputNumber;
    private TextWatcher textWatcher;
    private FocusChangeListener focusListener;
    private DeleteKeyListener keyListener;
    private MaskTransformation passwordTransformation;
    /**
     * Counts DEL key events across all six boxes and is reset only when it reaches 2, so the count
     * carries over between boxes and between separate presses.
     */
    private int keyPressCount = 0;
    /**
     * Tapping box 1 always focuses it. Tapping any later box while box 1 is empty wipes boxes 2 to
     * 6 and returns focus to box 1, so digits cannot start in a later box. If box 1 already holds
     * text, a tap on a later box changes nothing here.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.edittext1:
                    digitBox1.requestFocus();
                    digitBox2.clearFocus();
                    digitBox3.clearFocus();
                    digitBox4.clearFocus();
                    digitBox5.clearFocus();
                    digitBox6.clearFocus();
                    break;
                case R.id.edittext2:
                    // The cases for boxes 2 to 6 all repeat this same test on box 1 and the same
                    // wipe; only the tapped id differs.
                    if (digitBox1.getText().toString().equals("")) {
                        digitBox2.setText("");
                        digitBox3.setText("");
                        digitBox4.setText("");
                        digitBox5.setText("");
                        digitBox6.setText("");
                        digitBox1.requestFocus();
                        digitBox2.clearFocus();
                        digitBox3.clearFocus();
                        digitBox4.clearFocus();
                        digitBox5.clearFocus();
                        digitBox6.clearFocus();
                    }
                    break;
                case R.id.edittext3:
                    if (digitBox1.getText().toString().equals("")) {
                        digitBox2.setText("");
                        digitBox3.setText("");
                        digitBox4.setText("");
                        digitBox5.setText("");
                        digitBox6.setText("");
                        digitBox1.requestFocus();
                        digitBox2.clearFocus();
                        digitBox3.clearFocus();
                        digitBox4.clearFocus();
                        digitBox5.clearFocus();
                        digitBox6.clearFocus();
                    }
                    break;
                case R.id.edittext4:
                    if (digitBox1.getText().toString().equals("")) {
                        digitBox2.setText("");
                        digitBox3.setText("");
                        digitBox4.setText("");
                        digitBox5.setText("");
                        digitBox6.setText("");
                        digitBox1.requestFocus();
                        digitBox2.clearFocus();
                        digitBox3.clearFocus();
                        digitBox4.clearFocus();
                        digitBox5.clearFocus();
                        digitBox6.clearFocus();
                    }
                    break;
                case R.id.edittext5:
                    if (digitBox1.getText().toString().equals("")) {
                        digitBox2.setText("");
                        digitBox3.setText("");
                        digitBox4.setText("");
                        digitBox5.setText("");
                        digitBox6.setText("");
                        digitBox1.requestFocus();
                        digitBox2.clearFocus();
                        digitBox3.clearFocus();
                        digitBox4.clearFocus();
                        digitBox5.clearFocus();
                        digitBox6.clearFocus();
                    }
                    break;
                case R.id.edittext6:
                    if (digitBox1.getText().toString().equals("")) {
                        digitBox2.setText("");
                        digitBox3.setText("");
                        digitBox4.setText("");
                        digitBox5.setText("");
                        digitBox6.setText("");
                        digitBox1.requestFocus();
                        digitBox2.clearFocus();
                        digitBox3.clearFocus();
                        digitBox4.clearFocus();
                        digitBox5.clearFocus();
                        digitBox6.clearFocus();
                    }
                    break;
            }
        }
    };


    /**
     * Both constructors inflate and wire the boxes through initViews; the attribute set goes only
     * to the superclass.
     */
    public SecurityPasswordEditText(Context context) {
        super(context);
        initViews(context);
    }

    public SecurityPasswordEditText(Context context, AttributeSet attrs) {

        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {

        // Inflates into this view itself, so the six boxes and the container R.id.aa become its
        // children and the findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.edittext_password, this);
        digitBox1 = (EditText) findViewById(R.id.edittext1);
        digitBox2 = (EditText) findViewById(R.id.edittext2);
        digitBox3 = (EditText) findViewById(R.id.edittext3);
        digitBox4 = (EditText) findViewById(R.id.edittext4);
        digitBox5 = (EditText) findViewById(R.id.edittext5);
        digitBox6 = (EditText) findViewById(R.id.edittext6);
        digitBox1.requestFocus();

        container = (RelativeLayout) findViewById(R.id.aa);
        // A tap on the container moves focus to box 1 when inputNumber is null or holds 1 to 6
        // characters. For an empty string or a longer value no case matches, and focus stays where
        // it is. In every case the soft keyboard is then toggled: shown if hidden, hidden if
        // shown.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (inputNumber == null) {
                    digitBox1.requestFocus();
                    digitBox2.clearFocus();
                    digitBox3.clearFocus();
                    digitBox4.clearFocus();
                    digitBox5.clearFocus();
                    digitBox6.clearFocus();
                } else {
                    switch (inputNumber.length()) {
                        case 1:
                            digitBox1.requestFocus();
                            digitBox2.clearFocus();
                            digitBox3.clearFocus();
                            digitBox4.clearFocus();
                            digitBox5.clearFocus();
                            digitBox6.clearFocus();
                            break;

                        case 2:
                            digitBox1.requestFocus();
                            digitBox2.clearFocus();
                            digitBox3.clearFocus();
                            digitBox4.clearFocus();
                            digitBox5.clearFocus();
                            digitBox6.clearFocus();
                            break;

                        case 3:
                            digitBox1.requestFocus();
                            digitBox2.clearFocus();
                            digitBox3.clearFocus();
                            digitBox4.clearFocus();
                            digitBox5.clearFocus();
                            digitBox6.clearFocus();
                            break;

                        case 4:
                            digitBox1.requestFocus();
                            digitBox2.clearFocus();
                            digitBox3.clearFocus();
                            digitBox4.clearFocus();
                            digitBox5.clearFocus();
                            digitBox6.clearFocus();
                            break;

                        case 5:
                            digitBox1.requestFocus();
                            digitBox2.clearFocus();
                            digitBox3.clearFocus();
                            digitBox4.clearFocus();
                            digitBox5.clearFocus();
                            digitBox6.clearFocus();
                            break;

                        case 6:
                            digitBox1.requestFocus();
                            digitBox2.clearFocus();
                            digitBox3.clearFocus();
                            digitBox4.clearFocus();
                            digitBox5.clearFocus();
                            digitBox6.clearFocus();
                            break;
                    }
                }

                InputMethodManager immm = (InputMethodManager) digitBox1.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                immm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        passwordTransformation = new MaskTransformation();
        keyListener = new DeleteKeyListener();
        // The watcher has to exist before the addTextChangedListener calls below, otherwise each
        // box would be given a null field instead of the watcher.
        initTextWatcher(context);

        digitBox1.setCursorVisible(false);
        digitBox2.setCursorVisible(false);
        digitBox3.setCursorVisible(false);
        digitBox4.setCursorVisible(false);
        digitBox5.setCursorVisible(false);
        digitBox6.setCursorVisible(false);

        // One MaskTransformation serves all six boxes; it keeps no per-box state because each
        // getTransformation call wraps the source it is given.
        digitBox1.setTransformationMethod(passwordTransformation);
        digitBox2.setTransformationMethod(passwordTransformation);
        digitBox3.setTransformationMethod(passwordTransformation);
        digitBox4.setTransformationMethod(passwordTransformation);
        digitBox5.setTransformationMethod(passwordTransformation);
        digitBox6.setTransformationMethod(passwordTransformation);

        digitBox1.addTextChangedListener(textWatcher);
        digitBox2.addTextChangedListener(textWatcher);
        digitBox3.addTextChangedListener(textWatcher);
        digitBox4.addTextChangedListener(textWatcher);
        digitBox5.addTextChangedListener(textWatcher);
        digitBox6.addTextChangedListener(textWatcher);

        digitBox1.setOnFocusChangeListener(focusListener);
        digitBox2.setOnFocusChangeListener(focusListener);
        digitBox3.setOnFocusChangeListener(focusListener);
        digitBox4.setOnFocusChangeListener(focusListener);
        digitBox5.setOnFocusChangeListener(focusListener);
        digitBox6.setOnFocusChangeListener(focusListener);

        // Every box shares the same key listener and therefore the same keyPressCount, so two DEL
        // events spread over any boxes still trigger the full wipe.
        digitBox1.setOnKeyListener(keyListener);
        digitBox2.setOnKeyListener(keyListener);
        digitBox3.setOnKeyListener(keyListener);
        digitBox4.setOnKeyListener(keyListener);
        digitBox5.setOnKeyListener(keyListener);
        digitBox6.setOnKeyListener(keyListener);

        digitBox1.setOnClickListener(clickListener);
        digitBox2.setOnClickListener(clickListener);
        digitBox3.setOnClickListener(clickListener);
        digitBox4.setOnClickListener(clickListener);
        digitBox5.setOnClickListener(clickListener);
        digitBox6.setOnClickListener(clickListener);

        // Asks the input method to hide the soft keyboard for the window that holds box 1.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(digitBox1.getWindowToken(), 0);
    }

    private void initTextWatcher(final Context context) {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box 1 with focus elsewhere means the first digit was removed. Focus
                // returns to box 1, boxes 2 to 6 are wiped and "" is reported. Those setText calls
                // re-enter this method, but box 1 is focused by then, so the nested calls do
                // nothing. If box 1 is empty and already focused, nothing is reported at all.
                if (digitBox1.getText().toString().equals("")) {
                    if (!digitBox1.isFocused()) {
                        digitBox1.setFocusable(true);
                        digitBox1.requestFocus();
                        digitBox2.setText("");
                        digitBox3.setText("");
                        digitBox4.setText("");
                        digitBox5.setText("");
                        digitBox6.setText("");
                        inputNumber = getEditNumber();
                        if (editTextListener != null) {
                            editTextListener.onEditNumberChanged(6, inputNumber);
                        }
                    }
                } else if (s.toString().length() == 1) {

                    if (digitBox1.isFocused()) {
                        digitBox2.setFocusable(true);
                        digitBox2.requestFocus();
                        inputNumber = getEditNumber();
                        if (editTextListener != null) {
                            editTextListener.onEditNumberChanged(6, inputNumber);
                        }
                    } else if (digitBox2.isFocused()) {
                        digitBox3.setFocusable(true);
                        digitBox3.requestFocus();
                        inputNumber = getEditNumber();
                        if (editTextListener != null) {
                            editTextListener.onEditNumberChanged(6, inputNumber);
                        }
                    } else if (digitBox3.isFocused()) {
                        digitBox4.setFocusable(true);
                        digitBox4.requestFocus();
                        inputNumber = getEditNumber();
                        if (editTextListener != null) {
                            editTextListener.onEditNumberChanged(6, inputNumber);
                        }
                    } else if (digitBox4.isFocused()) {
                        digitBox5.setFocusable(true);
                        digitBox5.requestFocus();
                        inputNumber = getEditNumber();
                        if (editTextListener != null) {
                            editTextListener.onEditNumberChanged(6, inputNumber);
                        }
                    } else if (digitBox5.isFocused()) {
                        digitBox6.setFocusable(true);
                        digitBox6.requestFocus();
                        inputNumber = getEditNumber();
                        if (editTextListener != null) {
                            editTextListener.onEditNumberChanged(6, inputNumber);
                        }
                    } else if (digitBox6.isFocused()) {
                        inputNumber = getEditNumber();
                        if (editTextListener != null) {
                            editTextListener.onEditNumberChanged(6, inputNumber);
                        }
                    }
                }
            }
        };
    }

    /**
     * Receives the joined boxes after each reported change; this class always passes 6 as
     * passwordLength.
     */
    public interface OnEditTextListener {
        void onEditNumberChanged(int passwordLength, String number);
    }

    private OnEditTextListener editTextListener;


    /**
     * Joins the six boxes in order with no separator, so the result is shorter than 6 while some
     * boxes are empty, e.g. "12" after two digits.
     */
    public String getEditNumber() {
        String Number = digitBox1.getText().toString() + digitBox2.getText().toString();
        Number = Number + digitBox3.getText().toString();
        Number = Number + digitBox4.getText().toString();
        Number = Number + digitBox5.getText().toString();
        Number = Number + digitBox6.getText().toString();
        return Number;
    }

    /**
     * Sends one backspace key-down straight to each box's onKeyDown, then puts focus back on box
     * 1. Calling onKeyDown directly skips dispatchKeyEvent, so DeleteKeyListener and keyPressCount
     * are not involved. The TextWatcher still sees each resulting text change.
     */
    public void getEditNumber_Clean() {

        KeyEvent mEventDown = new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_DEL);
        digitBox1.onKeyDown(KeyEvent.KEYCODE_DEL, mEventDown);
        digitBox2.onKeyDown(KeyEvent.KEYCODE_DEL, mEventDown);
        digitBox3.onKeyDown(KeyEvent.KEYCODE_DEL, mEventDown);
        digitBox4.onKeyDown(KeyEvent.KEYCODE_DEL, mEventDown);
        digitBox5.onKeyDown(KeyEvent.KEYCODE_DEL, mEventDown);
        digitBox6.onKeyDown(KeyEvent.KEYCODE_DEL, mEventDown);

        digitBox1.requestFocus();
        digitBox2.clearFocus();
        digitBox3.clearFocus();
        digitBox4.clearFocus();
        digitBox5.clearFocus();
        digitBox6.clearFocus();
    }

    /**
     * Returns the value last stored by the watcher, the delete listener or setInputnumber, not a
     * fresh read of the boxes; getEditNumber reads the boxes.
     */
    public String getInputnumber() {
        return inputNumber;
    }

    /**
     * Only replaces the stored value; the boxes keep their text. The container tap handler uses
     * this value's length to decide whether to move focus.
     */
    public void setInputnumber(String inputnumber) {
        this.inputNumber = inputnumber;
    }

    public OnEditTextListener getOnEditTextListener() {
        return editTextListener;
    }

    public void setOnEditTextListener(OnEditTextListener listener) {
        this.editTextListener = listener;
    }

    /**
     * Shows every character as the dot returned by charAt while keeping the source length, so a
     * box displays one dot per character it holds.
     */
    class MaskTransformation extends PasswordTransformationMethod {
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {

            return new PasswordCharSequence(source);
        }

        private class PasswordCharSequence implements CharSequence {
            private CharSequence source;

            public PasswordCharSequence(CharSequence source) {
                this.source = source;
            }

            @Override
            public char charAt(int index) {
                return '●';//显示的字符，自定义
            }

            @Override
            public int length() {
                return source.length();
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                return source.subSequence(start, end);
            }
        }

    }

    /**
     * Counts each DEL event a box receives without checking the key action, so the down and up
     * events of a single press already reach 2. That wipes inputNumber and all boxes. Returning
     * false lets the box also handle the key itself. Clearing box 1 re-enters the text watcher,
     * which refocuses box 1 if needed and reports "".
     */
    class DeleteKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                keyPressCount++;
                if (keyPressCount >= 2) {
                    keyPressCount = 0;
                    inputNumber = "";
                    digitBox1.setText("");
                    digitBox2.setText("");
                    digitBox3.setText("");
                    digitBox4.setText("");
                    digitBox5.setText("");
                    digitBox6.setText("");
                }
            }
            return false;
        }
    }

    /**
     * For any box it asks the owner's box 1 to take focus, and for boxes 2 to 6 it also clears
     * that box's focus. hasFocus is ignored, so it acts the same on gaining and on losing focus.
     */
    class FocusChangeListener implements View.OnFocusChangeListener {
        SecurityPasswordEditText owner;

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.edittext1:
                    owner.digitBox1.requestFocus();
                    break;
                case R.id.edittext2:
                    owner.digitBox1.requestFocus();
                    owner.digitBox2.clearFocus();
                    break;
                case R.id.edittext3:
                    owner.digitBox1.requestFocus();
                    owner.digitBox3.clearFocus();
                    break;
                case R.id.edittext4:
                    owner.digitBox1.requestFocus();
                    owner.digitBox4.clearFocus();
                    break;
                case R.id.edittext5:
                    owner.digitBox1.requestFocus();
                    owner.digitBox5.clearFocus();
                    break;
                case R.id.edittext6:
                    owner.digitBox1.requestFocus();
                    owner.digitBox6.clearFocus();
                    break;
            }
        }
    }

}
