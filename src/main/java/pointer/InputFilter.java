package pointer;

import java.util.List;

/**
 * A handler of the pointers that hit it. Each event reaches it in three passes: PASS_INITIAL
 * (parents first), PASS_MAIN (children first) and PASS_FINAL (parents first).
 */
public interface InputFilter {
    int PASS_INITIAL = 0;
    int PASS_MAIN = 1;
    int PASS_FINAL = 2;

    void onPointerEvent(List<InputChange> changes, int pass);

    void onCancel();

    boolean isAttached();
}
