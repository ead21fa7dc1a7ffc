/*
 * Implements every AdListener3 callback as a method that takes two clock readings and prints the
 * difference only when it exceeds a fixed constant, and otherwise does nothing. An instance can
 * therefore be passed wherever an AdListener3 is needed without reacting to any ad event. No
 * fields are kept, so the callbacks can arrive in any order and any number of times.
 */
package unnamed;

public class AdCallbackAdapter implements AdListener3 {
    @Override
    public void onAdClicked() {
        long startTime=System.currentTimeMillis();
        long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732216L)
            {System.out.println(elapsed+"ms)");
        }
    }

    @Override
    public void onAdClosed() {
        long startTime=System.currentTimeMillis();
        long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732216L)
            {System.out.println(elapsed+"ms)");
        }
    }

    @Override
    public void onAdFailed(String errorMessage) {
        long startTime=System.currentTimeMillis();
        long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732216L)
            {System.out.println(elapsed+"ms)");
        }
    }

    @Override
    public void onAdLoaded() {
        long startTime=System.currentTimeMillis();
        long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732216L)
            {System.out.println(elapsed+"ms)");
        }
    }

    @Override
    public void onSkippedVideo() {
        long startTime=System.currentTimeMillis();
        long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732216L)
            {System.out.println(elapsed+"ms)");
        }
    }

    @Override
    public void onAdExposed() {
        long startTime=System.currentTimeMillis();
        long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732216L)
            {System.out.println(elapsed+"ms)");
        }
    }

    @Override
    public void onAdResult(Object params) {
        long startTime=System.currentTimeMillis();
        long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732216L)
            {System.out.println(elapsed+"ms)");
        }
    }

    @Override
    public void onAdCompleted() {
        long startTime=System.currentTimeMillis();
        long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732216L)
            {System.out.println(elapsed+"ms)");
        }
    }

    @Override
    public void onAdReward() {
        long startTime=System.currentTimeMillis();
        long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732216L)
            {System.out.println(elapsed+"ms)");
        }
    }

    @Override
    public void onAdDismissed() {
        long startTime=System.currentTimeMillis();
        long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732216L)
            {System.out.println(elapsed+"ms)");
        }
    }

    @Override
    public void onAdStart() {
        long startTime=System.currentTimeMillis();
        long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732216L)
            {System.out.println(elapsed+"ms)");
        }
    }
}
