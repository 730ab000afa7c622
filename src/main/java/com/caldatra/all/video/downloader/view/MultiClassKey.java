/*
 * Key of two or three classes with value equality and a matching hash, for use in hash maps. set
 * replaces all three classes at once, so one instance can be reused for another lookup.
 */
package com.caldatra.all.video.downloader.view;

public final class MultiClassKey {
    private Class<?> first;
    private Class<?> second;
    private Class<?> third;

    public MultiClassKey() {
    }

    /**
     * The two-class form stores null as the third class, which equals and hashCode both handle.
     */
    public MultiClassKey(Class<?> first, Class<?> second) {
        this.set(first, second, null);
    }

    public MultiClassKey(Class<?> first, Class<?> second, Class<?> third) {
        this.set(first, second, third);
    }

    public final void set(Class<?> first, Class<?> second, Class<?> third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null) {
            return false;
        } else if (this.getClass() != o.getClass()) {
            return false;
        } else {
            MultiClassKey other = (MultiClassKey) o;
            // first and second are compared by calling equals on this key's own fields, so they
            // must not be null; only third may be null.
            if (!this.first.equals(other.first)) {
                return false;
            } else if (!this.second.equals(other.second)) {
                return false;
            } else {
                return ObjectUtils.equals(this.third, other.third);
            }
        }
    }

    public final int hashCode() {
        int result = this.first.hashCode();
        result = result * 31 + this.second.hashCode();
        // With no third class the last term is 0, so the hash is 961*h1 + 31*h2.
        return result * 31 + (this.third != null ? this.third.hashCode() : 0);
    }

    public final String toString() {
        return "MultiClassKey{first=" + this.first + ", second=" + this.second + '}';
    }
}
