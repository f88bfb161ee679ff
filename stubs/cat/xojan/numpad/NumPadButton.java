// Stand-in for the number pad library's key enum (not served here): digit keys whose names end in
// their digit, and two custom keys.
package cat.xojan.numpad;

public enum NumPadButton {
    NUM_0,
    NUM_1,
    NUM_2,
    NUM_3,
    NUM_4,
    NUM_5,
    NUM_6,
    NUM_7,
    NUM_8,
    NUM_9,
    CUSTOM_BUTTON_1,
    CUSTOM_BUTTON_2
}
