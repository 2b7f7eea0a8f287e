/*
 * Holds the shader program shared with subclasses: init() compiles it from the subclass shader
 * sources and passes it to init(shaderProgram), which subclasses extend to look up their handles.
 */
package com.drarevio.emotar.ui.renderer.gles20.program;

import com.drarevio.emotar.ui.renderer.gles20.base.GLES20ShaderProgram;

public abstract class RenderProgram {
    protected GLES20ShaderProgram mGLES20ShaderProgram = null;

    public void init() {
        init(GLES20ShaderProgram.create(getVertexShader(), getFragmentShader()));
    }

    public void init(GLES20ShaderProgram shaderProgram){
        mGLES20ShaderProgram = shaderProgram;
    }

    protected abstract String getVertexShader();

    protected abstract String getFragmentShader();
}
