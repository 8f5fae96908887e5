/*
 * DecisionMaker whose makeDecision returns at once with no effect.
 */
package com.alipay.mobile.alertsentry.decision;

public class DefaultDecisionMaker implements DecisionMaker {


    @Override
    public void makeDecision() {
        
    }
}
