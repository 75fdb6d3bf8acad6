/*
 * Immutable caption track made only through Builder, which starts with kind CAPTIONS, isDefault
 * false, and a null file and label. equals and hashCode use the same four fields, so two captions
 * built from equal values match as map keys and in lists.
 */
package com.jwplayer.pub.api.media.captions;

import java.util.Objects;

/**
 * One track of a playlist item. Captions are equal by value.
 */
public final class Caption {
    private final String file;
    private final CaptionType kind;
    private final String label;
    private final boolean isDefault;

    /**
     * The builder's values are copied at build time, so later changes to the builder leave built
     * captions alone and one builder can make several.
     */
    private Caption(Builder builder) {
        this.file = builder.file;
        this.kind = builder.kind;
        this.label = builder.label;
        this.isDefault = builder.isDefault;
    }

    public String getFile() {
        return file;
    }

    public CaptionType getKind() {
        return kind;
    }

    public String getLabel() {
        return label;
    }

    public boolean isDefault() {
        return isDefault;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Caption)) {
            return false;
        }
        Caption caption = (Caption) o;
        // Objects.equals treats two null files or two null labels as equal; kind is an enum and is
        // compared by identity.
        return isDefault == caption.isDefault && Objects.equals(file, caption.file)
                && kind == caption.kind && Objects.equals(label, caption.label);
    }

    @Override
    public int hashCode() {
        return Objects.hash(file, kind, label, isDefault);
    }

    public static final class Builder {
        private String file;
        private CaptionType kind = CaptionType.CAPTIONS;
        private String label;
        private boolean isDefault;

        public Builder file(String file) {
            this.file = file;
            return this;
        }

        public Builder kind(CaptionType kind) {
            this.kind = kind;
            return this;
        }

        public Builder label(String label) {
            this.label = label;
            return this;
        }

        public Builder isDefault(boolean isDefault) {
            this.isDefault = isDefault;
            return this;
        }

        public Caption build() {
            return new Caption(this);
        }
    }
}
