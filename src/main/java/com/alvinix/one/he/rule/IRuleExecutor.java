package com.alvinix.one.he.rule;

import com.alvinix.one.he.conf.model.AbstractModel;

import java.util.List;

/**
 * The interface Rule executor.
 */
public interface IRuleExecutor {

    /**
     * Run executor without parameters
     */
    boolean execute();

    /**
     * Run executor with parameters as abstract model. (e.g.: Conf model)
     *
     * @param abstractModel the abstract model
     */
    boolean execute(AbstractModel abstractModel);

    /**
     * Run executor with parameters as list of abstract model. (e.g.: conf models)
     *
     * @param abstractModel the abstract model
     */
    boolean execute(List<AbstractModel> abstractModel);


}
