/*
 * Checks that NumberField keeps its value between 0 and the maximum, that the plus and minus
 * buttons move it by the step, and that each change reaches the value listeners.
 */
package bratarex.control.textinput;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class NumberFieldTest {
    @Test
    void valuesStayInRangeAndReachTheListener() {
        NumberField field = new NumberField();
        field.setMaximumValue(10);
        field.setStep(2);
        List<Integer> values = new ArrayList<>();
        field.addValueChangeListener(values::add);

        field.setText("9");
        assertEquals(9, values.get(values.size() - 1));
        // 9 plus the step of 2 is 11, held at the maximum of 10.
        field.getAdditionButton().doClick();
        assertEquals("10", field.getText());
        assertEquals(10, values.get(values.size() - 1));

        // A value below the range and non-numeric text both become 0.
        field.setNumber(-5);
        assertEquals("0", field.getText());
        field.setText("x");
        assertEquals("0", field.getText());
        field.setNumber(3);
        // 3 minus the step of 2 gives 1.
        field.getSubsideButton().doClick();
        assertEquals("1", field.getText());
        assertEquals(1, values.get(values.size() - 1));

        // Pasted text that is not a number is put right when the key is released.
        field.replaceSelection("abc");
        // The key listeners are called directly, as a released Ctrl+V would reach them.
        for (KeyListener l : field.getKeyListeners()) {
            l.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_V, 'v'));
        }
        assertEquals("0", field.getText());
    }
}
