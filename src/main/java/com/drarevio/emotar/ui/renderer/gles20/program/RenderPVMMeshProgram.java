/*
 * Draws a textured triangle mesh through one model-view-projection matrix with no lighting, so
 * each fragment is the texture sample. Callers run init to look up handles and reset the matrix to
 * identity, then supply texture and matrix. Render then binds texture unit 0 and both attributes
 * and draws the triangles.
 */
package com.drarevio.emotar.ui.renderer.gles20.program;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.drarevio.emotar.ui.renderer.gles20.base.GLES20ShaderProgram;
import com.drarevio.emotar.ui.renderer.gles20.base.GLES20Texture;
import com.drarevio.emotar.ui.renderer.gles20.base.GLError;
import com.drarevio.emotar.ui.renderer.gles20.base.VertexAttribute;

public class RenderPVMMeshProgram extends RenderProgram {
    private static final String TAG = RenderPVMMeshProgram.class.getSimpleName();

    /**
     * setPVMatrix replaces this by reference, and init resets whatever array it holds to identity,
     * so a matrix set before init is lost.
     */
    private float[] mMVPMatrix = new float[16];
    private int mPositionHandle = -1;
    private int mTexCoordHandle = -1;
    private int mTextureUniform = -1;
    private int mMVPMatrixHandle = -1;
    private GLES20Texture mTexture = null;

    private VertexAttribute mPositions = null;
    private VertexAttribute mTexCoordinates = null;


    public RenderPVMMeshProgram() {
        super();
    }

    /**
     * Wraps the raw arrays as vertex attributes that render needs; the no-argument constructor
     * leaves both null.
     */
    public RenderPVMMeshProgram(float [] positions, float[] textCoords){
        mPositions = VertexAttribute.create(3, positions);
        mTexCoordinates = VertexAttribute.create(2, textCoords);
    }

    /**
     * Releases the texture held before, so passing the same object again releases it before
     * keeping it.
     */
    public final void setTexture(GLES20Texture texture){
        if(mTexture != null){
            mTexture.release();
        }
        mTexture = texture;
    }

    /**
     * Keeps the caller's array itself, so later edits to it affect the next render.
     */
    public final void setPVMatrix(final float [] matrix){
        mMVPMatrix = matrix;
    }

    @Override
    public void init(GLES20ShaderProgram shaderProgram) {
        super.init(shaderProgram);
        mPositionHandle = mGLES20ShaderProgram.getAttribute("a_Position");
        mTexCoordHandle = mGLES20ShaderProgram.getAttribute("a_TexCoordinate");
        mTextureUniform = mGLES20ShaderProgram.getUniform("u_Texture");
        mMVPMatrixHandle = mGLES20ShaderProgram.getUniform("u_MVPMatrix");
        Matrix.setIdentityM(mMVPMatrix, 0);
    }

    public void release(){
        mTexture.release();
        mGLES20ShaderProgram.release();
    }

    /**
     * Needs init, a texture and the mesh attributes; the draw goes through the position attribute,
     * and GL errors are checked right after it.
     */
    public void render(){
        mGLES20ShaderProgram.use();
        mTexture.active(0, mTextureUniform);
        mPositions.active(mPositionHandle);
        mTexCoordinates.active(mTexCoordHandle);

        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mMVPMatrix, 0);

        mPositions.drawArrays(GLES20.GL_TRIANGLES);
        GLError.check(TAG, "glDrawArrays");
    }

    @Override
    protected String getVertexShader() {
        return "" +
                "attribute vec4 a_Position;\n" +
                "attribute vec2 a_TexCoordinate;\n" +
                "uniform mat4 u_MVPMatrix;\n" +
                "varying vec2 v_TexCoordinate;\n" +
                "void main() {\n" +
                "    gl_Position = u_MVPMatrix * a_Position;\n" +
                "    v_TexCoordinate = a_TexCoordinate;\n" +
                "}\n";
    }

    @Override
    protected String getFragmentShader() {
        // Writes the sampled texel unchanged, alpha included.
        return "" +
                "precision highp float;\n" +
                "uniform sampler2D u_Texture;\n" +
                "varying vec2 v_TexCoordinate;\n" +
                "void main() {\n" +
                "    vec4 g_vVSColor = texture2D(u_Texture, v_TexCoordinate);" +
                "    gl_FragColor = texture2D(u_Texture, v_TexCoordinate);\n" +
                "}\n";
    }
}
