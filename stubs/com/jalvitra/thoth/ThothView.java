/*
 * Stand-in for the hieroglyph renderer ThothView, which is not served here. It draws nothing: it
 * keeps what the editor gives it in public fields, so that the app runs and what it was given can
 * be read back.
 */
package com.jalvitra.thoth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.w3c.dom.Document;

import unnamed.ThothListener;

public class ThothView extends View {

    public Document document;
    public String altText;
    public int textSize;
    public int verticalOrientation;
    public int writingLayout;
    public int writingDirection;
    public float signPadding;
    public float layoutSignPadding;
    public float interLinePadding;
    public ThothListener thothListener;

    public ThothView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes the text document; throws for a missing document or one whose root is not ancientText.
     */
    public void setGlyphXText(Document document) {
        if (document == null || !"ancientText".equals(document.getDocumentElement().getTagName())) {
            throw new IllegalArgumentException("Not an ancientText document");
        }
        this.document = document;
    }

    public void setAltText(String altText) {
        this.altText = altText;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setVerticalOrientation(int verticalOrientation) {
        this.verticalOrientation = verticalOrientation;
    }

    public void setWritingLayout(int writingLayout) {
        this.writingLayout = writingLayout;
    }

    public void setWritingDirection(int writingDirection) {
        this.writingDirection = writingDirection;
    }

    public void setSignPadding(float signPadding) {
        this.signPadding = signPadding;
    }

    public void setLayoutSignPadding(float layoutSignPadding) {
        this.layoutSignPadding = layoutSignPadding;
    }

    public void setInterLinePadding(float interLinePadding) {
        this.interLinePadding = interLinePadding;
    }

    public void setThothListener(ThothListener thothListener) {
        this.thothListener = thothListener;
    }
}
