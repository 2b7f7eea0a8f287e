/*
 * Drives one textured mesh shader, lit per vertex by two point lights, two directional lights and
 * an ambient term. init looks up every attribute and uniform handle once. The setters store the
 * mesh buffers, texture, matrices and light vectors, and render uploads them all and draws
 * triangles. init must run before render, and setMesh and setTexture must already have been
 * called, since render uses the normals, texture coordinates and texture without checks. The
 * program owns its texture and shader program and frees both in release.
 */
package com.drarevio.emotar.ui.renderer.gles20.program;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.drarevio.emotar.ui.renderer.gles20.base.GLES20ShaderProgram;
import com.drarevio.emotar.ui.renderer.gles20.base.GLES20Texture;
import com.drarevio.emotar.ui.renderer.gles20.base.GLError;
import com.drarevio.emotar.ui.renderer.gles20.base.VertexAttribute;

public class RenderPVMLightMeshProgram extends RenderProgram {
    private static final String TAG = RenderPVMLightMeshProgram.class.getSimpleName();

    /**
     * Row 0 and row 1 are the two lights; any other index passed to the setters throws
     * ArrayIndexOutOfBoundsException.
     */
    private float mLightPositions[][] = new float[2][3];
    private float mLightDirection[][] = new float[2][3];
    private float[] mMVPMatrix = new float[16];
    private float[] mMVMatrix = new float[16];
    private int aPositionHandle = -1;
    private int aTexCoordHandle = -1;
    private int uTextureUniform = -1;
    private int aNormalHandle = -1;
    private int uMVPMatrixHandle = -1;
    private int uMVMatrixHandle = -1;
    private int uLightHandle1 = -1;
    private int uLightHandle2 = -1;
    private int uLightDirectionHandle1 = -1;
    private int uLightDirectionHandle2 = -1;
    private int uAmbientUniform = -1;
    /**
     * The fragment shader scales this by 0.6, so the default 0.5 adds 0.3 to the lighting of every
     * channel.
     */
    private float mAmbient = 0.5f;
    private GLES20Texture mTexture = null;
    private VertexAttribute mPositions = null;
    private VertexAttribute mNormal = null;
    private VertexAttribute mTexCoordinates = null;

    public final void setLightPosition(int index, float x, float y, float z) {
        mLightPositions[index][0] = x;
        mLightPositions[index][1] = y;
        mLightPositions[index][2] = z;
    }

    public final void setLightDirection(int index, float x, float y, float z) {
        mLightDirection[index][0] = x;
        mLightDirection[index][1] = y;
        mLightDirection[index][2] = z;
    }

    /**
     * Calling setPosition alone keeps the earlier normals and texture coordinates.
     */
    public final void setMesh(VertexAttribute positions,
                                     VertexAttribute normal,
                                     VertexAttribute coordinates) {
        mPositions = positions;
        mNormal = normal;
        mTexCoordinates = coordinates;
    }

    public final void setPosition(VertexAttribute positions) {
        mPositions = positions;
    }

    /**
     * The program owns the texture: the previous one is deleted from GL before the new one
     * replaces it.
     */
    public final void setTexture(GLES20Texture texture) {
        if (mTexture != null) {
            mTexture.release();
        }
        mTexture = texture;
    }

    /**
     * The caller's array is kept rather than copied, so later changes to it show at the next
     * render.
     */
    public final void setMVPMatrix(float[] matrix) {
        mMVPMatrix = matrix;
    }
    public final void setMVMatrix(float[] matrix) {
        mMVMatrix = matrix;
    }

    public final void setAmbient(float value) {
        mAmbient = value;
    }

    @Override
    public void init(GLES20ShaderProgram program) {
        super.init(program);
        aPositionHandle = mGLES20ShaderProgram.getAttribute("a_Position");
        aTexCoordHandle = mGLES20ShaderProgram.getAttribute("a_TexCoordinate");
        uTextureUniform = mGLES20ShaderProgram.getUniform("u_Texture");
        aNormalHandle = mGLES20ShaderProgram.getAttribute("a_Normal");

        uMVPMatrixHandle = mGLES20ShaderProgram.getUniform("u_MVPMatrix");
        uMVMatrixHandle = mGLES20ShaderProgram.getUniform("u_MVMatrix");
        uLightHandle1 = mGLES20ShaderProgram.getUniform("u_LightPos1");
        uLightHandle2 = mGLES20ShaderProgram.getUniform("u_LightPos2");
        uLightDirectionHandle1 = mGLES20ShaderProgram.getUniform("u_DirectionLightDir1");
        uLightDirectionHandle2 = mGLES20ShaderProgram.getUniform("u_DirectionLightDir2");

        uAmbientUniform = mGLES20ShaderProgram.getUniform("u_Ambient");

        // These write into whichever arrays are held now, so a matrix passed in before init is
        // reset to identity.
        Matrix.setIdentityM(mMVPMatrix, 0);
        Matrix.setIdentityM(mMVMatrix, 0);
    }

    public void release() {
        mTexture.release();
        mGLES20ShaderProgram.release();
    }

    public void render() {
        // use() comes first because glUniform calls target the current program.
        mGLES20ShaderProgram.use();

        mPositions.active(aPositionHandle);
        mNormal.active(aNormalHandle);

        // The texture goes on unit 0, and u_Texture is set to sample that unit.
        mTexture.active(0, uTextureUniform);
        mTexCoordinates.active(aTexCoordHandle);
        GLES20.glUniform1f(uAmbientUniform, mAmbient);

        GLES20.glUniformMatrix4fv(uMVPMatrixHandle, 1, false, mMVPMatrix, 0);
        GLES20.glUniformMatrix4fv(uMVMatrixHandle, 1, false, mMVMatrix, 0);

        GLES20.glUniform3f(uLightHandle1, mLightPositions[0][0],
                mLightPositions[0][1],
                mLightPositions[0][2]);
        GLES20.glUniform3f(uLightHandle2, mLightPositions[1][0],
                mLightPositions[1][1],
                mLightPositions[1][2]);

        GLES20.glUniform3f(uLightDirectionHandle1,
                mLightDirection[0][0],
                mLightDirection[0][1],
                mLightDirection[0][2]
        );
        GLES20.glUniform3f(uLightDirectionHandle2,
                mLightDirection[1][0],
                mLightDirection[1][1],
                mLightDirection[1][2]
        );

        // Depth testing is switched on here and stays on after the draw.
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        // The vertex count comes from the positions buffer; the normal and texture coordinate
        // buffers need at least as many entries.
        mPositions.drawArrays(GLES20.GL_TRIANGLES);
        GLError.check(TAG, "glDrawLightMeshArrays");
    }

    @Override
    protected String getVertexShader() {
        // Lighting runs per vertex: u_MVMatrix moves positions and normals into eye space, along
        // with the first point light and both directional vectors, while the second point light's
        // position is used as given. Each light adds its intensity times max(0, N·L) into
        // totalDiffuse, with weights of 0.4, 0.5, 0.8 and 0.8; a normal facing both directional
        // lights squarely gets 1.6 from them alone.
        return  "uniform mat4 u_MVPMatrix;\n" +
                "uniform mat4 u_MVMatrix;\n" +
                "uniform vec3 u_LightPos1;\n" +
                "uniform vec3 u_LightPos2;\n" +
                "uniform vec3 u_DirectionLightDir1;\n" +
                "uniform vec3 u_DirectionLightDir2;\n" +
                "attribute vec3 a_Position;\n" +
                "attribute vec2 a_TexCoordinate;\n" +
                "attribute vec3 a_Normal;\n" +
                "varying vec3 v_Position;\n" +
                "varying vec3 v_Normal;\n" +
                "varying vec2 v_TexCoordinate;\n" +

                // Point Lights same specs
                "varying vec3 totalDiffuse;\n" +
                "float plightI1 = 0.4;\n" +
                "float plightI2 = 0.5;\n" +

                // Directional Lights
                "float dLightI1 = 0.8;\n" +
                "float dLightI2 = 0.8;\n" +

                "void main(){\n" +
                "  v_Position = vec3(u_MVMatrix*vec4(a_Position, 1.0));\n" +
                "  v_Normal = vec3(u_MVMatrix*vec4(a_Normal, 0.0));\n" +
                "  gl_Position = u_MVPMatrix*vec4(a_Position, 1.0);\n" +
                "  v_TexCoordinate = a_TexCoordinate;\n" +

                // -- Lighting -------------------------------------------------------------------
                " vec3 v_PointLightPos1 = vec3(u_MVMatrix * vec4(u_LightPos1, 1.0));\n" +
                " vec3 v_PointLightDir1 = normalize(v_PointLightPos1 - v_Position);\n" +
                " vec3 v_PointLightDir2 = normalize(u_LightPos2 - v_Position);\n" +

                " vec3 v_DirLight1 = vec3(u_MVMatrix * vec4(u_DirectionLightDir1, 0.0));\n" +
                " vec3 v_DirLight2 = vec3(u_MVMatrix * vec4(u_DirectionLightDir2, 0.0));\n" +

                // calculate point and directional lights
                " float pLightD1 = plightI1 * max(0.0, dot(v_Normal, v_PointLightDir1));\n" +
                " float pLightD2 = plightI2 * max(0.0, dot(v_Normal, v_PointLightDir2));\n" +
                " float dLightD1 = dLightI1 * max(0.0, dot(v_Normal, v_DirLight1));\n" +
                " float dLightD2 = dLightI2 * max(0.0, dot(v_Normal, v_DirLight2));\n" +
                " vec3 diffuseColor = vec3(1.0);\n" +
                " totalDiffuse = diffuseColor * (pLightD1 + pLightD2 + dLightD1 + dLightD2);\n" +
                "}\n";
    }

    @Override
    protected String getFragmentShader() {
        // Lighting is 0.6*u_Ambient plus totalDiffuse, clamped to 0..1, and it scales only the
        // texture's rgb, keeping its alpha; with ambient 0.5 and diffuse 1.6 the sum clamps to 1,
        // so the texture shows unchanged.
        return "precision mediump float;\n" +
               "uniform float u_Ambient;\n" +
               "uniform sampler2D u_Texture;\n" +
               "varying vec3 v_Position;\n" +
               "varying vec3 v_Normal;\n" +
               "varying vec2 v_TexCoordinate;\n" +
               "varying vec3 totalDiffuse;\n" +
               "float ambientStrength = 0.6;\n" +
               "float diffuseStrength = 1.0;\n" +

               "void main(){\n" +
               "  vec3 lighting = vec3(0.0);\n" +

               // add ambient lighting component
               "  lighting += ambientStrength * vec3(u_Ambient);\n" +

               // add diffuse component
               "  lighting += diffuseStrength * totalDiffuse;\n" +

               "  lighting = clamp(lighting, 0.0, 1.0);\n" +
               "  vec4 color = texture2D (u_Texture, v_TexCoordinate);\n" +
               "  color.rgb *= lighting;\n" +
               "  gl_FragColor = color;\n" +
               "}\n";
    }
}
