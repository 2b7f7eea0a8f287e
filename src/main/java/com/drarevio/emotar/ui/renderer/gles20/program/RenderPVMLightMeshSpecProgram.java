/*
 * Draws a textured mesh lit by three directional lights with strand-style specular highlights, in
 * three passes split by texture alpha. Callers run init, which looks up every attribute and
 * uniform handle and resets both matrices to identity, then set mesh, texture, matrices, light
 * directions and ambient, and call render. Render binds everything once, uploads the uniforms,
 * then draws the same triangles with u_AlphaMode 1, 2 and 0, switching depth writes between
 * passes. The vertex shader computes per-vertex diffuse light, and the fragment shader adds
 * ambient and two shifted-tangent specular terms.
 */
package com.drarevio.emotar.ui.renderer.gles20.program;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.drarevio.emotar.ui.renderer.gles20.base.GLES20ShaderProgram;
import com.drarevio.emotar.ui.renderer.gles20.base.GLES20Texture;
import com.drarevio.emotar.ui.renderer.gles20.base.GLError;
import com.drarevio.emotar.ui.renderer.gles20.base.VertexAttribute;

public class RenderPVMLightMeshSpecProgram extends RenderProgram {
    private static final String TAG = RenderPVMLightMeshSpecProgram.class.getSimpleName();

    /**
     * One row of x, y, z per light, sent to u_LightDir1..3 in render; each row stays a zero vector
     * until setLightDirection fills it.
     */
    private float[][] mLightDirections = new float[3][3];
    /**
     * Both matrices are replaced by reference through the setters and reset to identity in init,
     * so an array handed over before init is overwritten with identity.
     */
    private float[] mMVPMatrix = new float[16];
    private float[] mMVMatrix = new float[16];
    /**
     * Every handle stays -1 until init looks it up, so init must run before render.
     */
    private int mPositionHandle = -1;
    private int mTexCoordHandle = -1;
    private int mTextureUniform = -1;
    private int mNormalHandle = -1;
    private int mTangentHandle = -1;
    private int mMVPMatrixHandle = -1;
    private int mMVMatrixHandle = -1;
    private int mLightHandle1 = -1;
    private int mLightHandle2 = -1;
    private int mLightHandle3 = -1;
    private int mAlphaModeUniform = -1;
    private int mAmbientUniform = -1;
    /**
     * Render sets this to 1, 2 and then 0 for its three passes, so a value from setAlphaMode never
     * reaches the shader, and the field holds 0 after each render.
     */
    private int mAlphaMode = 0;
    /**
     * The fragment shader multiplies this by 0.3, so the default 0.8 adds 0.24 times the texel
     * color.
     */
    private float mAmbient = 0.8f;
    private GLES20Texture mTexture = null;
    private VertexAttribute mPositions = null;
    private VertexAttribute mNormal = null;
    private VertexAttribute mTexCoordinates = null;
    private VertexAttribute mTangent = null;

    public RenderPVMLightMeshSpecProgram() {
        super();
    }

    /**
     * index must be 0, 1 or 2, or the array access throws ArrayIndexOutOfBoundsException. The
     * vector need not be unit length here, because the vertex shader normalizes it after the
     * model-view transform.
     */
    public final void setLightDirection(int index, float x, float y, float z) {
        mLightDirections[index][0] = x;
        mLightDirections[index][1] = y;
        mLightDirections[index][2] = z;
    }

    /**
     * Render activates all four, and every draw goes through positions, so none may be null when
     * render runs.
     */
    public final void setMesh(VertexAttribute positions, VertexAttribute normal, VertexAttribute texCoordinates, VertexAttribute tangent) {
        mPositions = positions;
        mNormal = normal;
        mTexCoordinates = texCoordinates;
        mTangent = tangent;
    }

    /**
     * Replaces only the positions and leaves normals, texture coordinates and tangents as they
     * were.
     */
    public final void setPosition(VertexAttribute positions) {
        mPositions = positions;
    }

    /**
     * Releases the texture held before and keeps the new one, so passing the same object again
     * releases it before keeping it.
     */
    public final void setTexture(GLES20Texture texture){
        if(mTexture != null){
            mTexture.release();
        }
        mTexture = texture;
    }

    /**
     * Keeps the caller's array itself, so later changes to that array show up at the next render.
     */
    public final void setMVPMatrix(final float [] matrix){
        mMVPMatrix = matrix;
    }

    public final void setMVMatrix(final float[] matrix) {
        mMVMatrix = matrix;
    }

    public final void setAmbient(float a) {
        mAmbient = a;
    }

    public final void setAlphaMode(int alphaMode) {
        mAlphaMode = alphaMode;
    }

    /**
     * The looked-up names must match the declarations in the shader sources below.
     */
    @Override
    public void init(GLES20ShaderProgram shaderProgram) {
        super.init(shaderProgram);

        mPositionHandle = mGLES20ShaderProgram.getAttribute("a_Position");
        mTexCoordHandle = mGLES20ShaderProgram.getAttribute("a_TexCoordinate");
        mTextureUniform = mGLES20ShaderProgram.getUniform("u_Texture");
        mNormalHandle = mGLES20ShaderProgram.getAttribute("a_Normal");
        mTangentHandle = mGLES20ShaderProgram.getAttribute("a_Tangent");
        mMVPMatrixHandle = mGLES20ShaderProgram.getUniform("u_MVPMatrix");
        mMVMatrixHandle = mGLES20ShaderProgram.getUniform("u_MVMatrix");
        mLightHandle1 = mGLES20ShaderProgram.getUniform("u_LightDir1");
        mLightHandle2 = mGLES20ShaderProgram.getUniform("u_LightDir2");
        mLightHandle3 = mGLES20ShaderProgram.getUniform("u_LightDir3");
        mAlphaModeUniform = mGLES20ShaderProgram.getUniform("u_AlphaMode");
        mAmbientUniform = mGLES20ShaderProgram.getUniform("u_Ambient");

        // A render before any matrix setter therefore draws with identity transforms.
        Matrix.setIdentityM(mMVPMatrix, 0);
        Matrix.setIdentityM(mMVMatrix, 0);
    }

    public void release(){
        mTexture.release();
        mGLES20ShaderProgram.release();
    }

    /**
     * Attributes and texture unit 0 are bound once and serve all three draws below.
     */
    public void render(){
        mGLES20ShaderProgram.use();
        mPositions.active(mPositionHandle);
        mNormal.active(mNormalHandle);
        mTexture.active(0, mTextureUniform);
        mTexCoordinates.active(mTexCoordHandle);
        mTangent.active(mTangentHandle);

        // Hair first draw
        setAlphaMode(1);

        //Set program specific parameters
        GLES20.glUniform1i(mAlphaModeUniform, mAlphaMode);
        // glUniform calls write to the program in use, which is why use() comes first.
        GLES20.glUniform1f(mAmbientUniform, mAmbient);

        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mMVPMatrix, 0);
        GLES20.glUniformMatrix4fv(mMVMatrixHandle, 1, false, mMVMatrix, 0);
        // The shader transforms these directions with w set to 0, so translation in the model-view
        // matrix does not change them.
        GLES20.glUniform3f(mLightHandle1, mLightDirections[0][0], mLightDirections[0][1], mLightDirections[0][2]);
        GLES20.glUniform3f(mLightHandle2, mLightDirections[1][0], mLightDirections[1][1], mLightDirections[1][2]);
        GLES20.glUniform3f(mLightHandle3, mLightDirections[2][0], mLightDirections[2][1], mLightDirections[2][2]);

        // Source-alpha blending for color, additive blending for alpha
        GLES20.glEnable(GLES20.GL_BLEND);
        // Color is weighted by source alpha while alpha is summed: a texel (1,0,0) with alpha 0.5
        // over (0,0,1) with alpha 1 gives color (0.5,0,0.5) and alpha 0.5 + 1 = 1.5 before any
        // limit of the buffer.
        GLES20.glBlendFuncSeparate(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE);

        // First pass, mode 1: the fragment shader discards each texel whose alpha is not exactly
        // 1, so only opaque texels are drawn, and they write depth.
        mPositions.drawArrays(GLES20.GL_TRIANGLES);

        // Second pass, with depth writes off and mode 2 discarding fully opaque texels:
        // translucent texels blend over the first pass and are still depth-tested against it, but
        // leave depth unchanged.
        GLES20.glDepthMask(false);
        setAlphaMode(2);
        GLES20.glUniform1i(mAlphaModeUniform, mAlphaMode);
        //draw second time
        mPositions.drawArrays(GLES20.GL_TRIANGLES);
        //clean up
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        // Third pass restores depth writes and uses mode 0, where no texel is discarded, while
        // blending stays on; face culling is left disabled after render.
        GLES20.glDepthMask(true);
        setAlphaMode(0);
        GLES20.glUniform1i(mAlphaModeUniform, mAlphaMode);
        mPositions.drawArrays(GLES20.GL_TRIANGLES);

        // A single check after all three draws covers every GL call in render, so an error cannot
        // be tied to one pass.
        GLError.check(TAG, "glDrawLightMeshSpecArrays");
    }

    /**
     * Positions, normals and tangents go to eye space through u_MVMatrix, and normals and tangents
     * use w 0 so translation does not affect them. The tangent is multiplied by a_Tangent.w, which
     * flips it when negative.
     */
    @Override
    protected String getVertexShader() {
        // Each light adds 0.6 * mix(0.25, 1.0, max(0, N·L)). A vertex facing a light head-on gets
        // 0.6 from it, and one facing away still gets 0.15, so with a unit normal totalDiffuse
        // runs from 0.45 to 1.8.
        return "" +
                "uniform mat4 u_MVPMatrix;\n" +
                "uniform mat4 u_MVMatrix;\n" +
                "uniform vec3 u_LightDir1;\n" +
                "uniform vec3 u_LightDir2;\n" +
                "uniform vec3 u_LightDir3;\n" +
                "attribute vec3 a_Position;\n" +
                "attribute vec2 a_TexCoordinate;\n" +
                "attribute vec3 a_Normal;\n" +
                "attribute vec4 a_Tangent;\n" +
                "varying vec3 v_Position;\n" +
                "varying vec3 v_Normal;\n" +
                "varying vec3 v_Tangent;\n" +
                "varying vec2 v_TexCoordinate;\n" +
                "varying vec3 totalDiffuse;\n" +
                "float lightI1 = 0.6;\n" +
                "float lightI2 = 0.6;\n" +
                "float lightI3 = 0.6;\n" +
                "void main(){\n" +
                " v_Position = vec3(u_MVMatrix*vec4(a_Position, 1.0));\n" +
                " v_Normal = vec3(u_MVMatrix*vec4(a_Normal, 0.0));\n" +
                " gl_Position = u_MVPMatrix*vec4(a_Position, 1.0);\n" +
                " v_TexCoordinate = a_TexCoordinate;\n" +
                " v_Tangent = vec3(u_MVMatrix*vec4(a_Tangent.xyz, 0.0));\n" +
                " v_Tangent *= a_Tangent.w;\n" +
                " vec3 vLightDir1 = normalize(vec3(u_MVMatrix*vec4(u_LightDir1, 0.0)));\n" +
                " vec3 vLightDir2 = normalize(vec3(u_MVMatrix*vec4(u_LightDir2, 0.0)));\n" +
                " vec3 vLightDir3 = normalize(vec3(u_MVMatrix*vec4(u_LightDir3, 0.0)));\n" +
                " float diffuse1 = lightI1 * mix(0.25, 1.0, max(0.0, dot(v_Normal, vLightDir1)));\n" +
                " float diffuse2 = lightI2 * mix(0.25, 1.0, max(0.0, dot(v_Normal, vLightDir2)));\n" +
                " float diffuse3 = lightI3 * mix(0.25, 1.0, max(0.0, dot(v_Normal, vLightDir3)));\n" +
                " vec3 diffuseColor = vec3(1.0);\n" +
                " totalDiffuse = diffuseColor * (diffuse1 + diffuse2 + diffuse3);\n" +
                "}\n";
    }

    /**
     * Tangents are pushed along the normal by 0.3 or 0.6, plus 0.55 to 0.65 taken from the red
     * channel: red 0 gives shifts of 0.85 and 1.15. strandSpecular raises the sine of the angle
     * between tangent and half vector to 512 or 256. It then multiplies by a factor that rises
     * from 0 at dot(T,H) = -1 to 1 at 0. Specular uses only the fixed direction (0, 0.8, 0.4), not
     * the three light uniforms.
     */
    @Override
    protected String getFragmentShader() {
        // u_AlphaMode 1 keeps only texels with alpha exactly 1, mode 2 keeps only the others, and
        // any other value keeps all. The secondary color is the texel scaled by 1/(1+2*luma), so a
        // white texel gets 1/3. The output is 0.3*u_Ambient*tex + 0.8*totalDiffuse*tex + specular,
        // clamped to 0..1, with alpha from the texture.
        return "" +
                "#extension GL_OES_standard_derivatives : enable\n" +
                "precision mediump float;\n" +
                "uniform int u_AlphaMode;\n" +
                "uniform float u_Ambient;\n" +
                "uniform sampler2D u_Texture;\n" +
                "varying vec3 v_Position;\n" +
                "varying vec3 v_Normal;\n" +
                "varying vec2 v_TexCoordinate;\n" +
                "varying vec3 v_Tangent;\n" +
                "varying vec3 totalDiffuse;\n" +
                "float ambientStrength = 0.3;\n" +
                "float diffuseStrength = 0.8;\n" +
                "float priSpecStr = 0.07;\n" +
                "float secSpecStr = 0.16;\n" +
                "float priSpecN = 512.0;\n" +
                "float secSpecN = 256.0;\n" +
                "\n" +
                "float rgbToIntensity(vec3 rgb)\n" +
                "{\n" +
                " return 0.2989 * rgb.r + 0.5870 * rgb.g + 0.1140 * rgb.b;\n" +
                "}\n" +
                "vec3 shiftTangent(vec3 T, vec3 N, float shift)\n" +
                "{\n" +
                " vec3 shiftT = T + shift * N;\n" +
                " return normalize(shiftT);\n" +
                "}\n" +
                "float strandSpecular(vec3 T, vec3 V, vec3 L, float exponent)\n" +
                "{\n" +
                " vec3 H = normalize(L + V);\n" +
                " float dotTH = dot(T, H);\n" +
                " float sinTH = sqrt(1.0 - dotTH * dotTH);\n" +
                " float dirAtten = smoothstep(-1.0, 0.0, dot(T, H));\n" +
                " return dirAtten * pow(sinTH, exponent);\n" +
                "}\n" +
                "\n" +
                "void main(){\n" +
                " vec4 texColor = texture2D (u_Texture, v_TexCoordinate);\n" +
                " if (u_AlphaMode == 1 && texColor.a != 1.0) \n" +
                "    discard;\n" +
                " else if (u_AlphaMode == 2 && texColor.a == 1.0) \n" +
                "    discard;\n" +
                " vec3 vN = normalize(v_Normal); \n" +
                " vec3 vT = normalize(v_Tangent);\n" +
                " float shiftTex = mix(0.55, 0.65, texColor.r);\n" +
                " float primaryShift = 0.3;\n" +
                " float secondaryShift = 0.6;\n" +
                " vec3 t1 = shiftTangent(vT, vN, primaryShift + shiftTex);\n" +
                " vec3 t2 = shiftTangent(vT, vN, secondaryShift + shiftTex);\n" +
                " vec3 diffuse = diffuseStrength * totalDiffuse;\n" +
                " vec3 viewDir = normalize(-v_Position);\n" +
                " vec3 vLightDir1 = normalize(vec3(0.0, 0.8, 0.4));\n" +
                " vec3 priSpecColor = vec3(1.0, 1.0, 1.0);\n" +
                " float hairColorIntensity = rgbToIntensity(texColor.rgb);\n" +
                " float colorNormalization = 1.0 / (1.0 + 2.0 * hairColorIntensity);\n" +
                " vec3 secSpecColor = colorNormalization * texColor.rgb;\n" +
                " float priSpec = 0.0;\n" +
                " priSpec += strandSpecular(t1, viewDir, vLightDir1, priSpecN);\n" +
                " float secSpec = 0.0;\n" +
                " secSpec += strandSpecular(t2, viewDir, vLightDir1, secSpecN);\n" +
                " vec3 specular = vec3(0.0);\n" +
                " specular += priSpecStr * priSpecColor * priSpec;\n" +
                " specular += secSpecStr * secSpecColor * secSpec;\n" +
                " vec3 color = vec3(0.0);\n" +
                " color += (ambientStrength * u_Ambient * texColor.rgb);\n" +
                " color += (diffuse * texColor.rgb);\n" +
                " color += specular;\n" +
                " color = clamp(color, 0.0, 1.0);\n" +
                " gl_FragColor = vec4(color, texColor.a); \n" +
                "}\n";
    }
}
