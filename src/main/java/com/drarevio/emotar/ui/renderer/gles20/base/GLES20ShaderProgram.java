/*
 * Compiles a vertex and a fragment shader, links them into a GL program and wraps its ID for use,
 * attribute and uniform lookups, and release. A compile or link failure throws a RuntimeException
 * after deleting whatever was already created. Every call needs a current GL context on the
 * calling thread.
 */
package com.drarevio.emotar.ui.renderer.gles20.base;

import android.opengl.GLES20;

import com.drarevio.emotar.util.Shaders;

import timber.log.Timber;

public class GLES20ShaderProgram {
    protected int mProgramId;

    public static GLES20ShaderProgram create(String strVertexShader, String strFragmentShader) {
        int vertexShader, fragmentShader, program;

        // A return of 0 is taken as failure, since 0 is never a valid GL shader name.
        vertexShader = Shaders.compileShader(GLES20.GL_VERTEX_SHADER, strVertexShader);
        if (vertexShader == 0) {
            throw new RuntimeException("Could not compile vertex shader");
        }

        fragmentShader = Shaders.compileShader(GLES20.GL_FRAGMENT_SHADER, strFragmentShader);
        if (fragmentShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            throw new RuntimeException("Could not compile fragment shader");
        }

        program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);

            // The shaders can be deleted once linked; GL only marks them while they are attached
            // and frees them with the program.
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
            if (linkStatus[0] != GLES20.GL_TRUE) {
                GLES20.glDeleteProgram(program);
                throw new RuntimeException("Could not link shader program");
            }
        }
        return new GLES20ShaderProgram(program);
    }

    public void release() {
        // -1 marks a released program, so a second call does nothing.
        if (mProgramId != -1) {
            GLES20.glDeleteProgram(mProgramId);
            mProgramId = -1;
        }
    }

    public void use() {
        GLES20.glUseProgram(mProgramId);
        // GL errors are only logged here, not thrown.
        GLError.check(GLES20ShaderProgram.class.getSimpleName(), "glUseProgram");
    }

    public int getAttribute(String name) {
        int location = GLES20.glGetAttribLocation(mProgramId, name);
        // GL returns -1 for any name that is not an active attribute, including one the shader
        // compiler dropped as unused, so such a name throws here.
        if (location == -1) {
            Timber.w("Could not get attribute location for %s", name);
            throw new RuntimeException("Could not get attribute location for " + name);
        }
        return location;
    }

    public int getUniform(String name) {
        int location = GLES20.glGetUniformLocation(mProgramId, name);
        if (location == -1) {
            Timber.w("Could not get uniform location for %s", name);
            throw new RuntimeException("Could not get uniform location for " + name);
        }
        return location;
    }

    private GLES20ShaderProgram(int programId) {
        mProgramId = programId;
    }
}
