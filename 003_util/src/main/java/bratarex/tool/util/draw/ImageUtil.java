/*
 * Reads, scales and writes images with ImageIO and Java2D. getThumbnail fits an image into a
 * square while keeping its proportions, and saveToFile picks the writer from the file's extension,
 * flattening transparency onto white for formats other than png and gif.
 */
package bratarex.tool.util.draw;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * 图片读取、缩略图与保存
 */
public class ImageUtil {
    /**
     * 读取图片文件，不是图片时为 null
     */
    public static BufferedImage getImage(String path) throws IOException {
        // ImageIO.read returns null when no reader recognizes the file, and throws for a file it
        // cannot read.
        return ImageIO.read(new File(path));
    }

    /**
     * 生成缩略图，按原比例缩放到 size x size 之内
     */
    public static Image getThumbnail(Image image, int size) {
        int width = image.getWidth(null);
        int height = image.getHeight(null);
        // The smaller ratio wins so both sides fit: 200x100 into 64 gives min(0.32, 0.64) = 0.32
        // and so 64x32. Images smaller than size are enlarged.
        double scale = Math.min((double) size / width, (double) size / height);
        // At least 1 px, so a 1000x1 image into 64 gives 64x1 instead of a zero height, which
        // BufferedImage rejects.
        int thumbWidth = Math.max(1, (int) Math.round(width * scale));
        int thumbHeight = Math.max(1, (int) Math.round(height * scale));

        BufferedImage thumbnail = new BufferedImage(thumbWidth, thumbHeight, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = thumbnail.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, thumbWidth, thumbHeight, null);
        g.dispose();
        return thumbnail;
    }

    public static void saveToFile(BufferedImage image, String path) throws IOException {
        saveToFile(image, new File(path));
    }

    /**
     * 按文件后缀名(jpg、jpeg、png、bmp、gif)的格式保存图片，无法保存时抛出异常
     */
    public static void saveToFile(BufferedImage image, File file) throws IOException {
        // Text after the last dot, lower-cased; with no dot, lastIndexOf gives -1 and the whole
        // name is taken.
        String format = file.getName().substring(file.getName().lastIndexOf(".") + 1).toLowerCase();

        // jpg 与 bmp 不支持透明，透明部分以白色填充
        if (image.getColorModel().hasAlpha() && !format.equals("png") && !format.equals("gif")) {
            BufferedImage opaque = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = opaque.createGraphics();
            // The white background colour fills every transparent pixel as the image is drawn.
            g.drawImage(image, 0, 0, Color.WHITE, null);
            g.dispose();
            image = opaque;
        }

        // ImageIO.write returns false when no writer handles the format.
        if (!ImageIO.write(image, format, file)) {
            throw new IOException("No image writer for " + file.getPath());
        }
    }
}
