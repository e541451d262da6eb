package com.obvario.srplatform.common.utils;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * 图片缩放
 */
public class ImageScale {

	/**
	 * 按比例缩放图片, 使其落在 width x height 之内, 写为 JPEG
	 * 
	 * @param srcFile 源图片
	 * @param destFile 目标文件
	 * @param width 最大宽度
	 * @param height 最大高度
	 * @throws IOException
	 */
	public static void resizeFix(File srcFile, File destFile, int width, int height) throws IOException {
		BufferedImage src = ImageIO.read(srcFile);
		if (src == null) {
			throw new IOException("unreadable image: " + srcFile.getName());
		}
		double rate = Math.min((double) width / src.getWidth(), (double) height / src.getHeight());
		int w = Math.max(1, (int) Math.round(src.getWidth() * rate));
		int h = Math.max(1, (int) Math.round(src.getHeight() * rate));
		BufferedImage dest = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = dest.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(src, 0, 0, w, h, java.awt.Color.WHITE, null);
		g.dispose();
		ImageIO.write(dest, "jpg", destFile);
	}
}
