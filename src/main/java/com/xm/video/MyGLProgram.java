/*
 * Draws one planar YUV 4:2:0 frame with OpenGL ES 2.0. buildProgram compiles and links the two
 * shaders and looks up their attribute and sampler locations. buildTextures uploads the three
 * planes into luminance textures. drawFrame binds those textures to the three units from
 * texture_unit_base on and draws the quad as a four-vertex triangle strip. buildProgram and at
 * least one buildTextures must run on the GL thread before drawFrame, which reads the handles and
 * the textures array. createBuffers may run on another thread, because drawFrame reads the quad
 * buffer under the same lock.
 */
package com.xm.video;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The GL program that draws a YUV420P picture: three luminance textures (Y, U, V) turned into RGB
 * by its fragment shader, on a quad given by createBuffers.
 */
public class MyGLProgram {

	/** The whole view as a triangle strip. */
	public static float[] squareVertices = { -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f };

	/** Row 0 of the picture at the top. */
	private static final float[] coordVertices = { 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f };

	/**
	 * Passes each vertex's position through unchanged and hands its texture coordinate to the
	 * fragment shader.
	 */
	private static final String VERTEX_SHADER = "attribute vec4 vPosition;\n" + "attribute vec2 a_texCoord;\n"
			+ "varying vec2 tc;\n" + "void main() {\n" + "  gl_Position = vPosition;\n" + "  tc = a_texCoord;\n" + "}\n";

	/**
	 * A luminance texture returns its byte in the red channel, so .r is the plane's sample scaled
	 * to 0..1. U and V are centred by subtracting 0.5 and mixed with the usual full-range
	 * YUV-to-RGB weights. For example, y = 0.5 with u = v = 0.5 gives u' = v' = 0 and so mid grey
	 * (0.5, 0.5, 0.5).
	 */
	private static final String FRAGMENT_SHADER = "precision mediump float;\n" + "uniform sampler2D tex_y;\n"
			+ "uniform sampler2D tex_u;\n" + "uniform sampler2D tex_v;\n" + "varying vec2 tc;\n" + "void main() {\n"
			+ "  float y = texture2D(tex_y, tc).r;\n" + "  float u = texture2D(tex_u, tc).r - 0.5;\n"
			+ "  float v = texture2D(tex_v, tc).r - 0.5;\n"
			+ "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n" + "}\n";

	/**
	 * Units texture_unit_base, +1 and +2 hold Y, U and V. A base of 0, for example, uses
	 * GL_TEXTURE0 to GL_TEXTURE2.
	 */
	private final int texture_unit_base;
	private int program = 0;
	private int position_handle, coord_handle;
	private int[] sampler_handles = new int[3];
	private int[] textures = null;
	/**
	 * Starting at -1 makes the first buildTextures see a size change, so it allocates the textures
	 * with glTexImage2D before any glTexSubImage2D can touch them.
	 */
	private int texture_width = -1, texture_height = -1;
	private FloatBuffer vertex_buffer, coord_buffer;

	/** The textures take the units from that one on. */
	public MyGLProgram(int texture_unit_base) {
		this.texture_unit_base = texture_unit_base;
	}

	public boolean isProgramBuilt() {
		return program != 0;
	}

	/**
	 * Only creates the quad when none exists, so a quad set earlier through createBuffers is kept.
	 * The handles read at the end are the ones drawFrame uses.
	 */
	public void buildProgram() {
		if (vertex_buffer == null)
			createBuffers(squareVertices);
		int vertex = shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
		int fragment = shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, vertex);
		GLES20.glAttachShader(program, fragment);
		GLES20.glLinkProgram(program);
		position_handle = GLES20.glGetAttribLocation(program, "vPosition");
		coord_handle = GLES20.glGetAttribLocation(program, "a_texCoord");
		sampler_handles[0] = GLES20.glGetUniformLocation(program, "tex_y");
		sampler_handles[1] = GLES20.glGetUniformLocation(program, "tex_u");
		sampler_handles[2] = GLES20.glGetUniformLocation(program, "tex_v");
	}

	private static int shader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}

	/** Uploads the planes: Y at width x height, U and V at half that each way. */
	public void buildTextures(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height) {
		// A new size needs new texture storage. An unchanged size lets each plane overwrite the
		// existing storage in place.
		boolean resized = width != texture_width || height != texture_height;
		if (textures == null) {
			textures = new int[3];
			GLES20.glGenTextures(3, textures, 0);
		}
		ByteBuffer[] planes = { y, u, v };
		for (int i = 0; i < 3; i++) {
			// Chroma planes are half size with integer division. 640x360 gives 320x180 for U and
			// V, and an odd width such as 641 gives 320.
			int plane_width = i == 0 ? width : width / 2, plane_height = i == 0 ? height : height / 2;
			// GL reads from the buffer's current position, so it is rewound whatever the caller
			// left it at.
			planes[i].position(0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
			if (resized) {
				// Filters and wrap are set once per allocation because they stay on the texture
				// object. In ES 2.0 a texture without mipmaps is only complete with a non-mipmap
				// MIN_FILTER such as LINEAR, and a non-power-of-two size also needs CLAMP_TO_EDGE.
				GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, plane_width, plane_height, 0, GLES20.GL_LUMINANCE,
						GLES20.GL_UNSIGNED_BYTE, planes[i]);
				GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
				GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
				GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
				GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
			} else {
				GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, plane_width, plane_height, GLES20.GL_LUMINANCE,
						GLES20.GL_UNSIGNED_BYTE, planes[i]);
			}
		}
		// Stored after the upload, so the next frame of the same size takes the sub-image path.
		texture_width = width;
		texture_height = height;
	}

	public void drawFrame() {
		GLES20.glUseProgram(program);
		// Holds the lock that createBuffers holds, so the pointer is set from a fully built
		// buffer. The stride of 8 is 2 floats of 4 bytes.
		synchronized (this) {
			GLES20.glVertexAttribPointer(position_handle, 2, GLES20.GL_FLOAT, false, 8, vertex_buffer);
			GLES20.glVertexAttribPointer(coord_handle, 2, GLES20.GL_FLOAT, false, 8, coord_buffer);
		}
		GLES20.glEnableVertexAttribArray(position_handle);
		GLES20.glEnableVertexAttribArray(coord_handle);
		for (int i = 0; i < 3; i++) {
			// The sampler uniform takes the unit's index (base + i), not the GL_TEXTUREn enum used
			// for glActiveTexture.
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + texture_unit_base + i);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
			GLES20.glUniform1i(sampler_handles[i], texture_unit_base + i);
		}
		// Four vertices in a strip make two triangles covering the quad.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		GLES20.glDisableVertexAttribArray(position_handle);
		GLES20.glDisableVertexAttribArray(coord_handle);
	}

	/** The quad's corners; plain buffers, no GL call, so any thread may set them. */
	public synchronized void createBuffers(float[] vertices) {
		// GL reads this memory directly, so it must be a direct buffer in native byte order. Eight
		// floats take 32 bytes, and position(0) after put lets GL read from the first corner.
		vertex_buffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		vertex_buffer.put(vertices).position(0);
		// The texture coordinates never change, so their buffer is built once and kept across
		// later calls.
		if (coord_buffer == null) {
			coord_buffer = ByteBuffer.allocateDirect(coordVertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
			coord_buffer.put(coordVertices).position(0);
		}
	}
}
