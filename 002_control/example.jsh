// 002_control 示例：窗口中的 ImageButton 与 NumberField。先构建，再在仓库根目录按 README.md 运行。
import bratarex.control.button.ImageButton;
import bratarex.control.textinput.NumberField;
import java.awt.*;
import java.awt.image.BufferedImage;
import javax.swing.*;

// 画一张按钮图片
ImageIcon drawn(Color color) {
    BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_ARGB);
    Graphics g = image.getGraphics();
    g.setColor(color);
    g.fillRoundRect(0, 0, 80, 30, 10, 10);
    g.dispose();
    return new ImageIcon(image);
}

JFrame frame = new JFrame("002_control");

// 普通、鼠标经过与按下时各用一张图片
ImageButton button = new ImageButton(drawn(Color.GRAY), drawn(Color.LIGHT_GRAY), drawn(Color.DARK_GRAY), null);
button.setText("Click");
button.addActionListener(e -> System.out.println("ImageButton clicked"));

// 0 到 10，步长 2
NumberField number = new NumberField();
number.setMaximumValue(10);
number.setMinimumValue(0);
number.setStep(2);
number.setPreferredSize(new Dimension(80, 24));
number.addValueChangeListener(value -> System.out.println("NumberField value " + value));

SwingUtilities.invokeAndWait(() -> {
    frame.setLayout(new FlowLayout());
    frame.add(button);
    frame.add(number);
    frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    frame.setSize(260, 100);
    frame.setLocationRelativeTo(null);
    frame.setVisible(true);
});
System.out.println("Close the window to end.");
while (frame.isDisplayable()) {
    Thread.sleep(200);
}
/exit
