package com.jalrotix.jalrotix_android_libs_Utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * GIF 解码：把 GIF（87a/89a）的每一帧画成完整的一张 Bitmap，并记下每帧的显示时长
 */
public class CommonUtils_GifHelper {

	/** 解码成功 */
	private static final int STATUS_OK = 0;
	/** 不是 GIF 或数据不完整 */
	private static final int STATUS_FORMAT_ERROR = 1;
	/** 读取出错 */
	private static final int STATUS_OPEN_ERROR = 2;

	private static final int MAX_CODES = 4096;

	public static class GifFrame {
		public Bitmap image;
		/** 显示时长，毫秒 */
		public int delay;

		public GifFrame(Bitmap image, int delay) {
			this.image = image;
			this.delay = delay;
		}
	}

	private byte[] data;
	private int pos;
	private List<GifFrame> frames = new ArrayList<GifFrame>();

	public boolean isGif(InputStream is) {
		try {
			byte[] head = new byte[6];
			int n = 0;
			while (n < 6) {
				int r = is.read(head, n, 6 - n);
				if (r < 0) {
					return false;
				}
				n += r;
			}
			return new String(head, "ISO-8859-1").startsWith("GIF");
		} catch (IOException e) {
			return false;
		}
	}

	public GifFrame[] getFrames() {
		return frames.toArray(new GifFrame[frames.size()]);
	}

	/**
	 * @return STATUS_OK、STATUS_FORMAT_ERROR 或 STATUS_OPEN_ERROR
	 */
	public int read(InputStream is) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = is.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			data = out.toByteArray();
		} catch (Exception e) {
			return STATUS_OPEN_ERROR;
		}
		try {
			return decode() ? STATUS_OK : STATUS_FORMAT_ERROR;
		} catch (RuntimeException e) {
			return STATUS_FORMAT_ERROR;
		}
	}

	private boolean decode() {
		if (data.length < 13 || !new String(data, 0, 3).equals("GIF")) {
			return false;
		}
		pos = 6;
		int width = readShort(), height = readShort(), packed = readByte();
		int bgIndex = readByte();
		readByte();
		int[] globalTable = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : null;
		int[] canvas = new int[width * height];
		int delay = 0, transparent = -1, dispose = 0;
		while (pos < data.length) {
			int block = readByte();
			if (block == 0x3B) {
				break;
			} else if (block == 0x21) {
				int label = readByte();
				if (label == 0xF9) {
					readByte();
					int flags = readByte();
					delay = readShort() * 10;
					int index = readByte();
					transparent = (flags & 1) != 0 ? index : -1;
					dispose = (flags >> 2) & 7;
					readByte();
				} else {
					skipBlocks();
				}
			} else if (block == 0x2C) {
				int x = readShort(), y = readShort(), w = readShort(), h = readShort(), flags = readByte();
				int[] table = (flags & 0x80) != 0 ? readColorTable(2 << (flags & 7)) : globalTable;
				if (table == null) {
					return false;
				}
				byte[] pixels = decodeLzw(readByte(), w * h);
				int[] previous = dispose == 3 ? canvas.clone() : null;
				boolean interlaced = (flags & 0x40) != 0;
				int pass = 0, step = interlaced ? 8 : 1, row = 0;
				for (int i = 0; i < h; i++) {
					int line = interlaced ? row : i;
					for (int j = 0; j < w; j++) {
						int index = pixels[i * w + j] & 0xff;
						int cx = x + j, cy = y + line;
						if (index != transparent && index < table.length && cx < width && cy < height) {
							canvas[cy * width + cx] = table[index];
						}
					}
					if (interlaced) {
						row += step;
						while (row >= h && pass < 3) {
							pass++;
							row = pass == 1 ? 4 : pass == 2 ? 2 : 1;
							step = pass == 1 ? 8 : pass == 2 ? 4 : 2;
						}
					}
				}
				frames.add(new GifFrame(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888),
						delay > 0 ? delay : 100));
				if (dispose == 2) {
					int bg = transparent >= 0 || globalTable == null ? 0 : globalTable[bgIndex];
					for (int i = y; i < Math.min(height, y + h); i++) {
						for (int j = x; j < Math.min(width, x + w); j++) {
							canvas[i * width + j] = bg;
						}
					}
				} else if (dispose == 3) {
					canvas = previous;
				}
				delay = 0;
				transparent = -1;
				dispose = 0;
			} else {
				return false;
			}
		}
		return !frames.isEmpty();
	}

	/** 读出一幅图像的 LZW 数据并解成 count 个颜色下标 */
	private byte[] decodeLzw(int minCodeSize, int count) {
		ByteArrayOutputStream blocks = new ByteArrayOutputStream();
		for (int size; (size = readByte()) > 0; pos += size) {
			blocks.write(data, pos, size);
		}
		byte[] codes = blocks.toByteArray();
		byte[] pixels = new byte[count];
		short[] prefix = new short[MAX_CODES];
		byte[] suffix = new byte[MAX_CODES];
		byte[] stack = new byte[MAX_CODES + 1];
		int clear = 1 << minCodeSize, end = clear + 1, next = clear + 2, codeSize = minCodeSize + 1;
		for (int i = 0; i < clear; i++) {
			suffix[i] = (byte) i;
		}
		int old = -1, first = 0, bits = 0, bitCount = 0, in = 0, out = 0;
		while (out < count) {
			while (bitCount < codeSize) {
				if (in >= codes.length) {
					return pixels;
				}
				bits |= (codes[in++] & 0xff) << bitCount;
				bitCount += 8;
			}
			int code = bits & ((1 << codeSize) - 1);
			bits >>= codeSize;
			bitCount -= codeSize;
			if (code == clear) {
				codeSize = minCodeSize + 1;
				next = clear + 2;
				old = -1;
				continue;
			}
			if (code == end) {
				break;
			}
			if (old == -1) {
				pixels[out++] = suffix[code];
				old = first = code;
				continue;
			}
			int top = 0, current = code;
			if (code >= next) {
				stack[top++] = (byte) first;
				code = old;
			}
			while (code >= clear) {
				stack[top++] = suffix[code];
				code = prefix[code];
			}
			first = suffix[code] & 0xff;
			stack[top++] = (byte) first;
			if (next < MAX_CODES) {
				prefix[next] = (short) old;
				suffix[next] = (byte) first;
				next++;
				if (next == (1 << codeSize) && codeSize < 12) {
					codeSize++;
				}
			}
			old = current;
			while (top > 0 && out < count) {
				pixels[out++] = stack[--top];
			}
		}
		return pixels;
	}

	private int[] readColorTable(int size) {
		int[] table = new int[size];
		for (int i = 0; i < size; i++) {
			table[i] = 0xff000000 | readByte() << 16 | readByte() << 8 | readByte();
		}
		return table;
	}

	private void skipBlocks() {
		for (int size; (size = readByte()) > 0;) {
			pos += size;
		}
	}

	private int readByte() {
		return data[pos++] & 0xff;
	}

	private int readShort() {
		return readByte() | readByte() << 8;
	}
}
