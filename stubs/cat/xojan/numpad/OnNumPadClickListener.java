// Stand-in for the number pad library's click listener (not served here).
package cat.xojan.numpad;

public interface OnNumPadClickListener {

    void onPadClicked(NumPadButton button);
}
