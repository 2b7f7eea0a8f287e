/*
 * Rebuilds the hair and face model resources from the presenter's face reconstruction and enqueues
 * them as one render event on the presenter's view. Expression animation is switched off and the
 * face renderer stays locked while the event is queued. The lock is released in a finally block
 * even when enqueueing throws, and a detached view fails the call with IllegalStateException.
 */
package com.drarevio.emotar.ui.screen;

import com.drarevio.emotar.ui.renderer.RenderResources;
import com.drarevio.emotar.ui.renderer.RenderResources.ModelResources;
import com.drarevio.emotar.ui.view.RendererView;

import java.util.concurrent.Callable;

class FaceRenderCallable implements Callable<Void> {
	/**
	 * Must be assigned before call() runs; its view and mFaceReconstruction are read on whichever
	 * thread invokes call().
	 */
	RendererPresenter presenter;

	@Override
	public Void call() throws Exception {
		RendererView surfaceView = presenter.getView();
		if (surfaceView == null) {
			throw new IllegalStateException("surface view is already detached");
		}

		ModelResources hairRes = ModelResources.updateHair(presenter.mFaceReconstruction);
		ModelResources faceRes = ModelResources.updateFace(presenter.mFaceReconstruction);

		try {
			surfaceView.lockFaceRenderer(true); // ensure atomic mor-time modify
			surfaceView.enableExpressions(false); // stop expression animation

			// enqueue render + transfer the buffer to renderer
			surfaceView.enqueueRenderEvent(new RenderResources(faceRes, hairRes, null));
		} finally {
			surfaceView.lockFaceRenderer(false);
		}

		return null;
	}
}
