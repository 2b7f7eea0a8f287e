/*
 * Holds one camera's settings as twelve floats: position, look-at, up vector, near and far values,
 * and field of view, all fixed at construction. Each getter except getFOV packs its group into a
 * new array, so writing to a returned array leaves the stored values unchanged.
 */
package com.htc.studio.facereconstruction;

/**
 * Stores the camera parameters for a given scene.
 */
public class CameraParameters{


	private float x_;
	private float y_;
	private float z_;
	
	private float lookAtx_;
	private float lookAty_;
	private float lookAtz_;
	
	private float upx_;
	private float upy_;
	private float upz_;
	
	private float near_;
	private float far_;
	
	private float fov_;
	
	public CameraParameters(float x, float y, float z, float lookAtx, float lookAty, float lookAtz, 
			float upx, float upy, float upz, float near, float far, float fov){

		this.x_ = x;
		this.y_ = y;
		this.z_ = z;
	
		this.lookAtx_ = lookAtx; 
		this.lookAty_ = lookAty;
		this.lookAtz_ = lookAtz;

		this.upx_ = upx; 
		this.upy_ = upy;
		this.upz_ = upz;

		this.near_ = near;
		this.far_ = far;

		this.fov_ = fov;
	}

	public float [] getPosition(){

		float [] pos = {x_, y_, z_};

		return pos;
	}

	public float [] getLookAtVector(){

		float [] lookAt = {lookAtx_, lookAty_, lookAtz_};

		return lookAt;
	}

	public float [] getUpVector(){

		float [] upV = {upx_, upy_, upz_};

		return upV;
	}

	/**
	 * Returns near then far, in that order, as a new two-element array.
	 */
	public float [] getNearFar(){

		float [] nf = {near_, far_};

		return nf;
	}
	
	public float getFOV(){
		
		return fov_;
	}
}
