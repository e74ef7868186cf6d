/*
 * Makes login verification codes. getRandomString draws four characters with one shared
 * SecureRandom. createImage draws any given string on an 80x26 image with random lines and dots,
 * then encodes it as JPEG bytes held in memory. The two calls are independent: the image keeps no
 * record of its text, so the caller keeps the code for comparison.
 */
package cn.lantaria.mygpsonline.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;

import javax.imageio.ImageIO;

/**
 * 登录验证码：随机字符串及其图片（JPEG，仅用 BufferedImage，无需图形界面）
 */
public class ValidateCodeImageUtil {
	/*去掉易混淆的 0 O 1 I L*/
	private static final String CHARS = "23456789ABCDEFGHJKMNPQRSTUVWXYZ";
	private static final int LENGTH = 4;
	private static final int WIDTH = 80;
	private static final int HEIGHT = 26;
	private static final SecureRandom random = new SecureRandom();

	/**
	 * 随机验证码（4位大写字母与数字）
	 */
	public static String getRandomString() {
		StringBuilder sb = new StringBuilder(LENGTH);
		for (int i = 0; i < LENGTH; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	/**
	 * 把验证码画成 JPEG 图片
	 */
	public static ByteArrayInputStream createImage(String code) {
		BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		try {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setColor(randColor(220, 250));
			g.fillRect(0, 0, WIDTH, HEIGHT);
			// 干扰线
			g.setStroke(new BasicStroke(1f));
			for (int i = 0; i < 12; i++) {
				g.setColor(randColor(150, 200));
				g.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT));
			}
			g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 20));
			String text = code == null ? "" : code;
			// The characters share the width minus a 10-pixel margin. Four characters give a step
			// of (80-10)/4 = 17, so x runs 6, 23, 40, 57. An empty or null code draws no text and
			// avoids dividing by zero.
			int step = text.length() == 0 ? 0 : (WIDTH - 10) / text.length();
			for (int i = 0; i < text.length(); i++) {
				g.setColor(randColor(20, 130));
				// A random tilt from -15 to +15 degrees, converted to radians.
				double angle = (random.nextInt(31) - 15) * Math.PI / 180;
				int x = 6 + i * step;
				int y = 20;
				g.rotate(angle, x, y);
				g.drawString(String.valueOf(text.charAt(i)), x, y);
				// Rotating back by the same angle about the same point restores the transform
				// before the next character.
				g.rotate(-angle, x, y);
			}
			// 噪点
			for (int i = 0; i < 60; i++) {
				image.setRGB(random.nextInt(WIDTH), random.nextInt(HEIGHT), randColor(0, 255).getRGB());
			}
		} finally {
			g.dispose();
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "jpeg", bos);
		} catch (IOException e) {
			// A write failure into an in-memory stream is rethrown unchecked, so callers declare
			// no IOException.
			throw new IllegalStateException(e);
		}
		return new ByteArrayInputStream(bos.toByteArray());
	}

	private static Color randColor(int from, int to) {
		int r = from + random.nextInt(to - from + 1);
		int gr = from + random.nextInt(to - from + 1);
		int b = from + random.nextInt(to - from + 1);
		// Each channel falls in [from, to]; min keeps it valid should to exceed 255.
		return new Color(Math.min(r, 255), Math.min(gr, 255), Math.min(b, 255));
	}
}
