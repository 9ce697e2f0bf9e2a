/*
 * Runs a batch of controller calls found by reflection. Each CtrlRequest looks up a public
 * controller method from its arguments' runtime classes plus a trailing ParsedResponse. start
 * dispatches every request with its own completion handler. dispatch then appends a
 * CtrlResponseAdapter, which writes the result or error back into the request.
 */
package it.qualebex.network;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultipleCoreRequests {
    public static class CtrlRequest <T>{

        public final ArrayList<Object> args = new ArrayList<>();
        public final Method method;
        public final CoreController<?> controller;
        public T result;
        public String error;

        /**
         * Each call appends another adapter to args, so a request must be dispatched only once, or
         * the argument count no longer matches the method.
         */
        public static void dispatch(CtrlRequest req, CompletionCallback callback) throws IllegalAccessException, InvocationTargetException {
            req.args.add(new CtrlResponseAdapter(req, callback));
            req.method.invoke(req.controller, req.args.toArray());
        }

        public CtrlRequest(CoreController<?> controller, String methodName, Object... params){
            args.addAll(Arrays.asList(params));

            // The lookup uses exact runtime classes, so primitives arrive boxed: new
            // CtrlRequest(c, "load", "id", 5) looks for load(String, Integer, ParsedResponse). A
            // null param throws NullPointerException here.
            Class<?>[] parameters = new Class<?>[params.length + 1];
            for(int i = 0; i < params.length; i++)
                parameters[i] = params[i].getClass();
            parameters[params.length] = CoreController.ParsedResponse.class;
            try {
                this.method = controller.getClass().getMethod(methodName, parameters);
            } catch (NoSuchMethodException e) {
                throw new IllegalStateException(e);
            }
            this.controller = controller;
        }

        public String getError(){ return error; }
        public T getResult(){ return result; }
    }
    public interface MultipleCoreRequestsResponse{
        void onAllFinished(boolean error);
    }
    public interface CompletionCallback{}

    public final List<CtrlRequest<?>> requests;

    public boolean finished = false;
    public int completedCount = 0;

    public MultipleCoreRequests(CtrlRequest<?>... requests){
        this.requests = Arrays.asList(requests);
    }

    public void start(MultipleCoreRequestsResponse response){
        try {
            // An exception from any invoke is wrapped and thrown out of this loop, so the requests
            // after it are not dispatched.
            for (int i = 0; i < requests.size(); i++) {
                CtrlRequest.dispatch(requests.get(i), new handlers.RequestsCompletionHandler(this, response));
            }
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
