// Stand-in for the Fetch download library: a small working replacement written for this project's build; not the real library.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.Extras;

/**
 * A download as Fetch keeps it. Listeners and queries get copies taken at the moment of the
 * event or query; Fetch alone changes its own records.
 */
public class Download {
    final int id;
    final String url;
    final String file;
    final int group;
    final String tag;
    final long identifier;
    final Priority priority;
    final Extras extras;
    // Order of enqueueing, so equal priorities start first come, first served.
    final long order;
    Status status = Status.NONE;
    int progress;
    long downloaded;
    long total = -1;
    Error error;

    Download(Request request, long order) {
        this(request.getId(), request.getUrl(), request.getFile(), request.getGroupId(), request.getTag(),
                request.getIdentifier(), request.getPriority(), request.getExtras(), order);
    }

    private Download(int id, String url, String file, int group, String tag, long identifier,
                     Priority priority, Extras extras, long order) {
        this.id = id;
        this.url = url;
        this.file = file;
        this.group = group;
        this.tag = tag;
        this.identifier = identifier;
        this.priority = priority;
        this.extras = extras;
        this.order = order;
    }

    Download copy() {
        Download copy = new Download(id, url, file, group, tag, identifier, priority, extras, order);
        copy.status = status;
        copy.progress = progress;
        copy.downloaded = downloaded;
        copy.total = total;
        copy.error = error;
        return copy;
    }

    public int getId() {
        return id;
    }

    /** Percent done, 0..100, or -1 while the size is unknown. */
    public int getProgress() {
        return progress;
    }

    public Status getStatus() {
        return status;
    }

    public Extras getExtras() {
        return extras;
    }

    public long getIdentifier() {
        return identifier;
    }

    @Override
    public String toString() {
        return "Download(id=" + id + ", url=" + url + ", file=" + file + ", group=" + group + ", tag=" + tag
                + ", identifier=" + identifier + ", status=" + status + ", progress=" + progress
                + ", downloaded=" + downloaded + ", total=" + total + ", error=" + error + ", extras=" + extras + ")";
    }
}
