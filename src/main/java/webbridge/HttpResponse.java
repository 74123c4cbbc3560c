/*
 * Immutable pair of a status code and response text, with getters and value semantics. equals and
 * hashCode use the same two fields, and toString prints them, for example HttpResponse(code=404,
 * body=null).
 */
package webbridge;

import kotlin.jvm.internal.Intrinsics;

/**
 * Value type: equal when code and body match, where a null body equals only another null body.
 */
public final class HttpResponse {
    public final int code;
    public final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public final String getBody() {
        return this.body;
    }

    public final int getCode() {
        return this.code;
    }

    @Override
    public boolean equals(Object other) {

        if (this == other) {
            return true;
        }

        // Also false for null, since instanceof fails on it; the class is final, so no subclass
        // can make the comparison uneven.
        if (!(other instanceof HttpResponse)) {

            return false;
        }

        HttpResponse otherResponse = (HttpResponse) other;
        // Codes are compared before bodies, so the cheaper int check rejects most mismatches
        // first.
        if (this.code != otherResponse.code) {
            return false;
        }

        // When codes are equal, compare bodies
        if (!Intrinsics.areEqual(this.body, otherResponse.body)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // This must stay in step with equals: same two fields, null body counted as 0.
        int codeHash = Integer.hashCode(this.code);
        int bodyHash;

        // Calculate hash code for body, using 0 if null
        if (this.body == null) {
            bodyHash = 0;
        } else {
            bodyHash = this.body.hashCode();
        }

        // Combine hash codes
        int combinedHash = codeHash * 31 + bodyHash;
        // Code 200 with a null body returns 200*31+0 = 6200.
        return combinedHash;
    }

    @Override
    public String toString() {
        return "HttpResponse(code=" + this.code + ", body=" + this.body + ")";
    }
}
