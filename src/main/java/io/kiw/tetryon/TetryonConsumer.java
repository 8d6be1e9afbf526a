/*
 * runs a loop that hands its read index handler to the queue over and over, and stops only when
 * that call throws InterruptedException
 */
package io.kiw.tetryon;

class TetryonConsumer<T> implements Runnable {

    private final ReadIndexHandler<T> readIndexHandler;
    private final TetryonQueue<T> tetryonQueue;


    TetryonConsumer(ReadIndexHandler<T> readIndexHandler, TetryonQueue<T> tetryonQueue) {
        this.readIndexHandler = readIndexHandler;
        this.tetryonQueue = tetryonQueue;
    }

    @Override
    public void run() {

        while (true) {
            try {
                tetryonQueue.handleEvent(readIndexHandler);
            } catch (InterruptedException e) {
                // interruption is the only way out of the loop, so the thread must be interrupted
                // to stop it
                return;
            }
        }
    }
}
