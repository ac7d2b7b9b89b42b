/*
 * Request body holding three lists of label strings (figure, personal tag and style) on top of
 * BaseRequestDTO. Each setter keeps the list reference it is given rather than a copy, so later
 * changes to that list show through the getter; lists never set stay null.
 */
package com.beldador.data.request;

import com.beldador.data.base.BaseRequestDTO;

import java.util.List;

public class SetCharacterLabelRequestDTO extends BaseRequestDTO {

    private List<String> figureList;
    private List<String> personalTagList;
    private List<String> styleList;

    public List<String> getFigureList() {
        return figureList;
    }

    public void setFigureList(List<String> figureList) {
        this.figureList = figureList;
    }

    public List<String> getPersonalTagList() {
        return personalTagList;
    }

    public void setPersonalTagList(List<String> personalTagList) {
        this.personalTagList = personalTagList;
    }

    public List<String> getStyleList() {
        return styleList;
    }

    public void setStyleList(List<String> styleList) {
        this.styleList = styleList;
    }
}
