/*
 * Provides an integer text field with two small step buttons at its right edge, keeping its value
 * clamped between a minimum and a maximum. Writes through the overridden setText go to setNumber,
 * which clamps, stores the text and tells each registered ValueChangeListener. The buttons add or
 * subtract the step, and a key listener re-clamps the text on press, type and release. Both bounds
 * start at 0, so raise the maximum before the minimum, and lower the minimum before the maximum.
 */
package bratarex.control.textinput;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JTextField;

/*
 * 可输入数字的输入框
 */
public class NumberField extends JTextField {
    private static final long serialVersionUID = 1L;
    private JButton addBtn = new JButton();
    private JButton subBtn = new JButton();
    /**
     * Both start at 0, so until setMaximumValue raises the ceiling every entry is forced to 0; for
     * a range of 5 to 10, call setMaximumValue(10) first, since setMinimumValue(5) at max 0 would
     * be clamped back to 0.
     */
    private int maxValue = 0, minValue = 0;
    private int addStep = 1;
    private ArrayList<ValueChangeListener> valueListenerList = new ArrayList<ValueChangeListener>();

    public NumberField() {
        super("0");

        // 增加按钮
        Font oriFont = new Font(addBtn.getFont().getFamily(), Font.PLAIN, 8);
        // An 8-point plain font in the button's own family, shared by both buttons, which are only
        // 10 pixels wide.
        addBtn.setFont(oriFont);
        addBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // getText can be parsed here because the overridden setText only ever stores an
                // integer string; a value past maxValue is pinned to it, e.g. 9 plus step 3 with
                // max 10 gives 10.
                int v = Integer.parseInt(getText()) + addStep;
                if (v > maxValue) {
                    v = maxValue;
                }

                setText(String.valueOf(v));
                // Hands focus back to the text field after the click, so following keystrokes
                // reach the key listener below.
                requestFocus();

                if (valueListenerList == null) {
                    return;
                }
                for (ValueChangeListener l : valueListenerList) {
                    l.valueChanged(v);
                }
            }
        });
        addBtn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        add(addBtn);

        // 减少按钮
        subBtn.setFont(oriFont);
        subBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Mirrors the add button: e.g. 2 minus step 3 with min 0 gives 0.
                int v = Integer.parseInt(getText()) - addStep;
                if (v < minValue) {
                    v = minValue;
                }

                setText(String.valueOf(v));
                requestFocus();

                if (valueListenerList == null) {
                    return;
                }
                for (ValueChangeListener l : valueListenerList) {
                    l.valueChanged(v);
                }
            }
        });
        subBtn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        add(subBtn);

        // 键盘按键时的检测
        addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent e) {
                String value = getText().trim();
                // Cleared text is treated as 0 before clamping, so with minValue 5 an emptied
                // field shows 5.
                if (value.length() == 0) {
                    NumberField.this.setText("0");
                    value = "0";
                }

                // setText turns text that is not an int, such as pasted letters, into minValue.
                NumberField.this.setText(value);
                int intValue = Integer.parseInt(getText());
                if (intValue < minValue) {
                    intValue = minValue;
                }
                if (intValue > maxValue) {
                    intValue = maxValue;
                }

                setText(String.valueOf(intValue));

                if (valueListenerList == null) {
                    return;
                }
                for (ValueChangeListener l : valueListenerList) {
                    l.valueChanged(intValue);
                }
            }

            public void keyTyped(KeyEvent e) {
                String value = getText().trim();
                if (value.length() == 0) {
                    NumberField.this.setText("0");
                    value = "0";
                }
                // keyTyped runs before the typed character is inserted, so this consumes any
                // non-digit, including '-', which means negative values can't be typed and must
                // come from setNumber, setText or the minus button.
                char ch = e.getKeyChar();
                if (!(ch >= '0' && ch <= '9')) {
                    e.consume();
                }

                // setText turns text that is not an int, such as pasted letters, into minValue.
                NumberField.this.setText(value);
                int intValue = Integer.parseInt(getText());
                if (intValue < minValue) {
                    intValue = minValue;
                }
                if (intValue > maxValue) {
                    intValue = maxValue;
                }

                setText(String.valueOf(intValue));

                if (valueListenerList == null) {
                    return;
                }
                for (ValueChangeListener l : valueListenerList) {
                    l.valueChanged(intValue);
                }
            }

            public void keyReleased(KeyEvent e) {
                // keyReleased sees the text after the character was inserted, so this is where
                // over-range typing is caught: with max 50, typing 9 after 5 gives "59", which
                // becomes 50 here.
                String value = getText().trim();
                if (value.length() == 0) {
                    NumberField.this.setText("0");
                    value = "0";
                }
                // setText turns text that is not an int, such as pasted letters, into minValue.
                NumberField.this.setText(value);
                int intValue = Integer.parseInt(getText());
                if (intValue < minValue) {
                    intValue = minValue;
                }
                if (intValue > maxValue) {
                    intValue = maxValue;
                }

                setText(String.valueOf(intValue));

                if (valueListenerList == null) {
                    return;
                }
                for (ValueChangeListener l : valueListenerList) {
                    l.valueChanged(intValue);
                }
            }
        });

        addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent e) {
                super.componentResized(e);
                // Below 10 pixels of width the buttons would not fit, so they are shrunk to
                // nothing.
                if (getWidth() < 10) {
                    addBtn.setSize(0, 0);
                    subBtn.setSize(0, 0);
                } else {
                    // Each button is 10 pixels wide and half the height, stacked at the right
                    // edge; a 100 by 24 field puts add at (90, 0) and subtract at (90, 12), both
                    // 10 by 12.
                    addBtn.setSize(10, getHeight() / 2);
                    subBtn.setSize(10, getHeight() / 2);
                    addBtn.setLocation(getWidth() - 10, 0);
                    subBtn.setLocation(getWidth() - 10, getHeight() / 2);
                }
            }

        });
    }

    @Override
    public void setText(String t) {
        // Text that does not parse as an int falls back to minValue; parsed values are clamped by
        // setNumber, e.g. "25" with max 10 stores "10".
        int value = minValue;
        try {
            value = Integer.parseInt(t);
        } catch (Exception e) {
            // 非数字时使用最小值
        }

        setNumber(value);
    }

    public void setNumber(int value) {
        // The maximum is applied first, then the minimum, so if the bounds ever crossed the
        // minimum would win.
        if (value > maxValue) {
            value = maxValue;
        }
        if (value < minValue) {
            value = minValue;
        }

        super.setText(String.valueOf(value));

        // JTextField's constructor calls the overridden setText before this class's field
        // initializers run, so the list can still be null on that first call.
        if (valueListenerList == null) {
            return;
        }
        for (ValueChangeListener l : valueListenerList) {
            l.valueChanged(value);
        }
    }

    public JButton getAdditionButton() {
        return addBtn;
    }

    public JButton getSubsideButton() {
        return subBtn;
    }

    public void setMaximumValue(int value) {
        // The new maximum can't go below the current minimum; e.g. with min 5, setMaximumValue(3)
        // sets 5.
        if (value < minValue) {
            value = minValue;
        }
        this.maxValue = value;
    }

    public int getMaximumValue() {
        return maxValue;
    }

    public void setMinimumValue(int value) {
        // The new minimum can't exceed the current maximum, which is why a raised range must set
        // the maximum first.
        if (value > maxValue) {
            value = maxValue;
        }
        this.minValue = value;
    }

    public int getMinimumValue() {
        return minValue;
    }

    public void setStep(int value) {
        // Steps below 1, such as 0 or -3, become 1, so the buttons always move the value.
        if (value < 1) {
            value = 1;
        }
        this.addStep = value;
    }

    public int getStep() {
        return addStep;
    }

    /**
     * 增加监听器
     */
    public void addValueChangeListener(ValueChangeListener l) {
        if (valueListenerList != null) {
            valueListenerList.add(l);
        }
    }

    /**
     * 删除监听器
     */
    public void removeValueChangeListener(ValueChangeListener l) {
        if (valueListenerList != null) {
            valueListenerList.remove(l);
        }
    }

    /**
     * 获得监听器
     */
    public ArrayList<ValueChangeListener> getValueChangeListeners() {
        // Returns the live list, not a copy, so changes made through it alter who is notified.
        return valueListenerList;
    }
}
