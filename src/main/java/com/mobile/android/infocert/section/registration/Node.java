/*
 * Describes one screen of the registration flow: its STATE, the Fragment class to show, a tag,
 * history flags, a step number and a title. Parent and child links let the nodes form chains that
 * can be walked back and forward. Links are set only through setParent and setChild after
 * construction.
 */
package com.mobile.android.infocert.section.registration;

import androidx.fragment.app.Fragment;

public class Node {

    private RegistrationGraphState.STATE id;
    private Class<? extends Fragment> view;
    /**
     * Previous node in its chain, or null where the chain starts or where no back link is set.
     */
    private Node parent;
    /**
     * Next node in its chain, or null at the end of a chain.
     */
    private Node child;
    private String tag;
    private boolean addToHistory;
    private boolean clearHistory;
    private String title;
    private int stepNumber;

    /**
     * Parent and child are left null here; the graph builder links nodes afterwards.
     */
    public Node(RegistrationGraphState.STATE id,
                Class<? extends Fragment> view,
                String tag,
                boolean addToHistory,
                boolean clearHistory,
                int stepNumber,
                String stepTitle) {
        this.id = id;
        this.view = view;
        this.tag = tag;
        this.addToHistory = addToHistory;
        this.clearHistory = clearHistory;
        this.stepNumber = stepNumber;
        this.title = stepTitle;
    }

    public int getStepNumber() {
        return stepNumber;
    }

    public void setStepNumber(int stepNumber) {
        this.stepNumber = stepNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String stepTitle) {
        this.title = stepTitle;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public void setChild(Node child) {
        this.child = child;
    }

    public Node getParent() {
        return parent;
    }

    public Node getChild() {
        return child;
    }

    public RegistrationGraphState.STATE getId() {
        return id;
    }

    public boolean isClearHistory() {
        return clearHistory;
    }

    /**
     * Returns the raw Class, so callers get no Fragment type check from this getter.
     */
    public Class getView() {
        return view;
    }

    public String getTag() {
        return tag;
    }

    public boolean isAddToHistory() {
        return addToHistory;
    }
}
