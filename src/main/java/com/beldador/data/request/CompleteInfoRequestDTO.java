/*
 * Request body for completeInfo: the chosen job and skill label lists plus an int finishType. All
 * fields are write-only, and the lists are stored as passed, not copied.
 */
package com.beldador.data.request;

import com.beldador.data.base.BaseRequestDTO;

import java.util.List;

public class CompleteInfoRequestDTO extends BaseRequestDTO {
    private List<String> jobList;
    private List<String> skillList;
    private int finishType;

    public void setJobList(List<String> jobList) {
        this.jobList = jobList;
    }

    public void setSkillList(List<String> skillList) {
        this.skillList = skillList;
    }

    public void setFinishType(int finishType) {
        this.finishType = finishType;
    }
}
