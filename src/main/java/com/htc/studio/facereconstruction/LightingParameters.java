/*
 * Holds one light's settings: a LIGHT_TYPE, intensity, position, direction, r/g/b values and
 * shininess, all set once by the constructor. Getters expose intensity, position and direction,
 * the last two as freshly built three-element arrays that callers may modify without affecting the
 * stored values.
 */
package com.htc.studio.facereconstruction;

/**
 * Stores the lighting parameters for a given scene.
 */
public class LightingParameters{

	public enum LIGHT_TYPE {
		AMBIENT_L,
		DIFFUSE_STRONG_POINT_L,
		DIFFUSE_STRONG_DIRECTIONAL_L,
		DIFFUSE_POINT_L,
		DIFFUSE_SPECULAR_DIRECTIONAL_L,
	};

	private LIGHT_TYPE type_;

	private float intensity_;

	private float x_;
	private float y_;
	private float z_;

	private float dX_;
	private float dY_;
	private float dZ_;

	private float r_;
	private float g_;
	private float b_;

	private float shininess_;

	public LightingParameters(LIGHT_TYPE type_, float intensity_, float x_, float y_, float z_, float dX_, float dY_, float dZ_,
			float r_, float g_, float b_, float shininess_){

		// The parameter names match the field names, so the this. prefix is what makes each
		// assignment reach the field.
		this.type_ = type_;

		this.intensity_ = intensity_;

		this.x_ = x_;
		this.y_ = y_;
		this.z_ = z_;

		this.dX_ = dX_;
		this.dY_ = dY_;
		this.dZ_ = dZ_;

		this.r_ = r_;
		this.g_ = g_;
		this.b_ = b_;

		this.shininess_ = shininess_;
	}

	public float getIntensity(){

		return intensity_;
	}

	public float[] getDirection(){

		float [] dir = {dX_, dY_, dZ_};

		return dir;
	}

	public float[] getPosition(){

		float [] pos = {x_, y_, z_};

		return pos;
	}
}
