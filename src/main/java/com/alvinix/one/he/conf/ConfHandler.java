package com.alvinix.one.he.conf;

import com.alvinix.one.he.conf.model.Conf;

/**
 * Interface for handling and checking
 * different types of conf operations
 */
public interface ConfHandler {

    boolean handle(Conf model);

    /**
     * True when the conf carries something for this handler to act on.
     */
    boolean isRelated(Conf model);

}
