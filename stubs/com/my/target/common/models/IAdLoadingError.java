// Stand-in for myTarget's ad loading error: a code and a message.
package com.my.target.common.models;

public interface IAdLoadingError {
    int getCode();

    String getMessage();
}
