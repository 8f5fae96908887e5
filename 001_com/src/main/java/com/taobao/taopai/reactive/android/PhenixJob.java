/*
 * Adapts Phenix image loads to RxJava. Each subscription creates a job that becomes the emitter's
 * cancellable and attaches itself as both success and failure listener. It keeps the ticket
 * returned by fetch so that disposal can cancel the load. fetch loads a local file by wrapping its
 * absolute path as a file scheme, and fetchUrl loads any URI with releasable drawables enabled.
 * prefetch runs a file load, releases the drawable it receives and completes without a value.
 */
package com.taobao.taopai.reactive.android;

import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.cache.memory.ReleasableBitmapDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.functions.Cancellable;

import java.io.File;
import java.io.IOException;

public
class PhenixJob
	implements IPhenixListener<SuccPhenixEvent>, Cancellable
{
	private final SingleEmitter<SuccPhenixEvent> emitter;
	private PhenixTicket ticket;

	public PhenixJob(SingleEmitter<SuccPhenixEvent> emitter) {
		this.emitter = emitter;
		// Registering in the constructor means disposal reaches cancel even before fetch has
		// stored a ticket.
		this.emitter.setCancellable(this);
	}

	public static Single<SuccPhenixEvent> fetch(Phenix phenix, File file) {
		return fetchUrl(phenix, SchemeInfo.wrapFile(file.getAbsolutePath()));
	}

	public static Single<SuccPhenixEvent> fetchUrl(Phenix phenix, String uri) {
		return Single.create((SingleEmitter<SuccPhenixEvent> e) -> {
			new PhenixJob(e).fetch(phenix.load(uri).releasableDrawable(true));
		});
	}

	public static Completable prefetch(Phenix phenix, File file) {
		return fetch(phenix, file).doOnSuccess(e -> {
			BitmapDrawable drawable = e.getDrawable();
			if (drawable instanceof ReleasableBitmapDrawable) {
				((ReleasableBitmapDrawable) drawable).release();
			}
		}).ignoreElement();
	}

	@Override
	public void cancel() {
		// Copied to a local so the null check and the cancel act on the same ticket; the field
		// stays null until fetch returns, and cancelling before then does nothing.
		PhenixTicket ticket = this.ticket;
		if (null == ticket) {
			return;
		}
		ticket.cancel();
	}

	private boolean onFailure(FailPhenixEvent e) {
		if (!emitter.isDisposed()) {
			// Only the numeric result code is kept, as the exception message text.
			emitter.onError(new IOException("" + e.getResultCode()));
		}
		return true;
	}

	@Override
	public boolean onHappen(SuccPhenixEvent e) {
		// After disposal no subscriber takes the event, so a releasable drawable is released here
		// rather than handed on.
		if (emitter.isDisposed()) {
			BitmapDrawable drawable = e.getDrawable();
			if (drawable instanceof ReleasableBitmapDrawable) {
				((ReleasableBitmapDrawable) drawable).release();
			}
		}
		else {
			emitter.onSuccess(e);
		}
		return true;
	}

	public PhenixTicket fetch(PhenixCreator creator) {
		ticket = creator
			.succListener(this)
			.failListener(e -> this.onFailure(e))
			.fetch();
		return ticket;
	}
}
