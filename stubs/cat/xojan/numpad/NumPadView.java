// Stand-in for the number pad library's view (not served here): a 4x3 grid of buttons, digits
// 1-9 and 0 with "Del" (CUSTOM_BUTTON_1) and "Done" (CUSTOM_BUTTON_2) beside the 0.
package cat.xojan.numpad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

public class NumPadView extends LinearLayout {

    private static final NumPadButton[][] ROWS = {
            {NumPadButton.NUM_1, NumPadButton.NUM_2, NumPadButton.NUM_3},
            {NumPadButton.NUM_4, NumPadButton.NUM_5, NumPadButton.NUM_6},
            {NumPadButton.NUM_7, NumPadButton.NUM_8, NumPadButton.NUM_9},
            {NumPadButton.CUSTOM_BUTTON_1, NumPadButton.NUM_0, NumPadButton.CUSTOM_BUTTON_2}
    };

    private OnNumPadClickListener listener;

    public NumPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (NumPadButton[] keys : ROWS) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            for (NumPadButton key : keys) {
                Button button = new Button(context);
                button.setText(label(key));
                button.setAllCaps(false);
                button.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onPadClicked(key);
                    }
                });
                row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private static String label(NumPadButton key) {
        switch (key) {
            case CUSTOM_BUTTON_1:
                return "Del";
            case CUSTOM_BUTTON_2:
                return "Done";
            default:
                return key.name().substring(key.name().length() - 1);
        }
    }

    public void setNumberPadClickListener(OnNumPadClickListener listener) {
        this.listener = listener;
    }
}
