/*
 * Response body with three typed label lists whose field names match the three string lists of
 * SetCharacterLabelRequestDTO: figureList, personalTagList and styleList. Here each list holds its
 * own bean type instead of strings. Lists stay null until set, and each setter keeps the reference
 * it is given.
 */
package com.beldador.data.response;

import com.beldador.data.bean.FigureLabel;
import com.beldador.data.bean.PersonalTagLabel;
import com.beldador.data.bean.StyleLabel;

import java.util.List;

public class CharacterListResponseDTO {
    private List<FigureLabel> figureList;
    private List<PersonalTagLabel> personalTagList;
    private List<StyleLabel> styleList;

    public List<FigureLabel> getFigureList() {
        return figureList;
    }

    public void setFigureList(List<FigureLabel> figureList) {
        this.figureList = figureList;
    }

    public List<PersonalTagLabel> getPersonalTagList() {
        return personalTagList;
    }

    public void setPersonalTagList(List<PersonalTagLabel> personalTagList) {
        this.personalTagList = personalTagList;
    }

    public List<StyleLabel> getStyleList() {
        return styleList;
    }

    public void setStyleList(List<StyleLabel> styleList) {
        this.styleList = styleList;
    }
}
