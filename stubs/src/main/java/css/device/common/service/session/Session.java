package css.device.common.service.session;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.protocol.fsp.RealTimeData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/**
 * Stand-in for the host's session with the comparator: one for the whole host. With no comparator
 * attached every task is answered with status NO_COMPARATOR. Callbacks and frames are delivered on
 * the event thread.
 */
public final class Session {

    public static final int NO_COMPARATOR = -1;

    private static final Session INSTANCE = new Session();

    private volatile Comparator comparator;
    private final List<TwoWay> twoWays = Collections.synchronizedList(new ArrayList<>());
    private final Set<Consumer<FspRealTimeDataObject<?>>> receivers = Collections.synchronizedSet(new LinkedHashSet<>());

    private Session() {
    }

    public static Session getInstance() {
        return INSTANCE;
    }

    public void attach(final Comparator comparator) {
        this.comparator = comparator;
    }

    /**
     * Frames go to every receiver, such as an open service frame, besides the two-way listeners.
     */
    public void addReceiver(final Consumer<FspRealTimeDataObject<?>> receiver) {
        receivers.add(receiver);
    }

    public void removeReceiver(final Consumer<FspRealTimeDataObject<?>> receiver) {
        receivers.remove(receiver);
    }

    public void send(final Task task) {
        final Comparator attached = comparator;
        final List<Command<?>> reply = new ArrayList<>();
        final int status = attached == null ? NO_COMPARATOR
                : attached.answer(task.getProtocolKey(), task.getCommands(), reply);
        final CallbackAction callback = task.getCallbackAction();
        if (callback != null) {
            SwingUtilities.invokeLater(() -> callback.execute(status, reply));
        }
        if (attached != null) {
            attached.replied(task.getProtocolKey());
        }
    }

    public void startTwoWayCommunication(final Consumer<FspRealTimeDataObject<?>> listener,
            final Set<Operation> operations, final Task start) throws SessionException {
        if (operations == null || operations.isEmpty()) {
            throw new SessionException("No operations to listen for");
        }
        twoWays.add(new TwoWay(listener, operations));
        send(start);
        final Comparator attached = comparator;
        if (attached != null) {
            attached.twoWayStarted();
        }
    }

    /**
     * Sends the stop task and ends the two-way communication started last.
     */
    public void terminateTwoWayCommunication(final Task stop) {
        synchronized (twoWays) {
            if (!twoWays.isEmpty()) {
                twoWays.remove(twoWays.size() - 1);
            }
        }
        send(stop);
    }

    /**
     * Hands a frame from the comparator on: made into the matching operation's transformation
     * class, else named after its commands and their byte lengths, else raw.
     */
    public void deliver(final byte opCode, final byte subOpCode, final int error, final byte[] data) {
        SwingUtilities.invokeLater(() -> {
            final FspRealTimeDataObject<?> frame = makeFrame(opCode, subOpCode, error, data);
            final List<Consumer<FspRealTimeDataObject<?>>> targets = new ArrayList<>();
            synchronized (twoWays) {
                twoWays.forEach(twoWay -> targets.add(twoWay.listener));
            }
            synchronized (receivers) {
                targets.addAll(receivers);
            }
            targets.forEach(target -> target.accept(frame));
        });
    }

    private FspRealTimeDataObject<?> makeFrame(final byte opCode, final byte subOpCode, final int error,
            final byte[] data) {
        final Operation operation = findOperation(opCode, subOpCode);
        FspRealTimeDataObject<?> frame = new RealTimeData();
        if (operation != null && operation.getTransformationClass() != null) {
            try {
                frame = operation.getTransformationClass().getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                System.err.println("Cannot make " + operation.getTransformationClass() + ": " + e);
            }
        } else if (operation != null) {
            int position = 0;
            for (CommandConfiguration command : operation.getCommandsConfigurations()) {
                final int end = Math.min(data.length, position + command.getByteLenght());
                frame.putValue(command.getName(), Arrays.copyOfRange(data, Math.min(position, end), end));
                position = end;
            }
        }
        frame.setHeader(opCode, subOpCode, error);
        frame.setData(data);
        return frame;
    }

    private Operation findOperation(final byte opCode, final byte subOpCode) {
        synchronized (twoWays) {
            for (TwoWay twoWay : twoWays) {
                for (Operation operation : twoWay.operations) {
                    if (operation.getType() != Operation.Type.SEND && operation.getCode() != null
                            && operation.getCode() == opCode && operation.getSubCode() != null
                            && operation.getSubCode() == subOpCode) {
                        return operation;
                    }
                }
            }
        }
        return null;
    }

    private static final class TwoWay {

        private final Consumer<FspRealTimeDataObject<?>> listener;
        private final Set<Operation> operations;

        private TwoWay(final Consumer<FspRealTimeDataObject<?>> listener, final Set<Operation> operations) {
            this.listener = listener;
            this.operations = operations;
        }
    }
}
