/*
 * Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), used by this app's BuscaCNPJFragment
 * for the list of favourite CNPJs (declared by class name in its layout).
 * A ListView whose rows keep the views their adapter returns. A horizontal swipe on a row (or
 * smoothOpenMenu) slides that row left and draws, in the space it leaves, the row's menu built by
 * the SwipeMenuCreator; a tap on a menu item calls the OnMenuItemClickListener with
 * (position, menu, index), and the menu closes unless the listener returns true. A swipe to the
 * right, a touch elsewhere or a new adapter closes it.
 */
package com.baoyz.swipemenulistview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

    private static final long DURACAO_ANIMACAO = 200;

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnSwipeListener onSwipeListener;
    private OnMenuItemClickListener onMenuItemClickListener;

    private final int touchSlop;

    /** Row whose menu is open (or opening, or closing), and its menu. */
    private int posicaoAberta = INVALID_POSITION;
    private SwipeMenu menuAberto;
    /** Current offset of the open row (0 or negative) and the offset it is moving to. */
    private float deslocamento;
    private float alvo;
    private ValueAnimator animador;

    private float xInicial;
    private float yInicial;
    private int posicaoToque = INVALID_POSITION;
    private boolean arrastando;
    private int itemTocado = -1;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Here the adapter is passed on unchanged; the library wraps it in its own menu adapter,
        // so getAdapter there returns the wrapper.
        fecharImediato();
        super.setAdapter(adapter);
    }

    /** Opens the menu of the row at position, closing any other. */
    public void smoothOpenMenu(int position) {
        if (position < 0 || position >= getCount()) {
            return;
        }
        if (position != posicaoAberta) {
            fecharImediato();
            SwipeMenu menu = new SwipeMenu();
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            if (menu.getMenuItems().isEmpty()) {
                return;
            }
            posicaoAberta = position;
            menuAberto = menu;
        }
        View linha = getLinha();
        animar(-larguraMenu(linha != null ? linha.getHeight() : 0), false);
    }

    private void fecharMenu() {
        if (posicaoAberta != INVALID_POSITION) {
            animar(0, true);
        }
    }

    private void fecharImediato() {
        pararAnimacao();
        posicaoAberta = INVALID_POSITION;
        menuAberto = null;
        deslocamento = 0;
        alvo = 0;
        aplicarDeslocamento();
        invalidate();
    }

    private void animar(float destino, final boolean fechar) {
        pararAnimacao();
        alvo = destino;
        animador = ValueAnimator.ofFloat(deslocamento, destino);
        animador.setDuration(DURACAO_ANIMACAO);
        animador.addUpdateListener(animation -> {
            deslocamento = (Float) animation.getAnimatedValue();
            aplicarDeslocamento();
            invalidate();
        });
        if (fechar) {
            animador.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    fecharImediato();
                }
            });
        }
        animador.start();
    }

    private void pararAnimacao() {
        if (animador != null) {
            animador.removeAllListeners();
            animador.removeAllUpdateListeners();
            animador.cancel();
            animador = null;
        }
    }

    private View getLinha() {
        int indice = posicaoAberta - getFirstVisiblePosition();
        return posicaoAberta != INVALID_POSITION && indice >= 0 && indice < getChildCount()
                ? getChildAt(indice) : null;
    }

    private int larguraItem(SwipeMenuItem item, int alturaLinha) {
        return item.getWidth() > 0 ? item.getWidth() : alturaLinha;
    }

    private int larguraMenu(int alturaLinha) {
        int largura = 0;
        for (SwipeMenuItem item : menuAberto.getMenuItems()) {
            largura += larguraItem(item, alturaLinha);
        }
        return largura;
    }

    /** Moves the open row by the current offset; every other row (recycled views too) sits at 0. */
    private void aplicarDeslocamento() {
        int primeira = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(primeira + i == posicaoAberta ? deslocamento : 0);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (posicaoAberta != INVALID_POSITION && posicaoAberta >= getCount()) {
            fecharImediato();
        }
        aplicarDeslocamento();
        super.dispatchDraw(canvas);
        View linha = getLinha();
        if (linha == null || deslocamento == 0) {
            return;
        }
        int direita = linha.getRight();
        int esquerdaMenu = Math.round(direita + deslocamento);
        canvas.save();
        canvas.clipRect(esquerdaMenu, linha.getTop(), direita, linha.getBottom());
        int esquerda = esquerdaMenu;
        for (SwipeMenuItem item : menuAberto.getMenuItems()) {
            Rect area = new Rect(esquerda, linha.getTop(), esquerda + larguraItem(item, linha.getHeight()), linha.getBottom());
            Drawable fundo = item.getBackground();
            if (fundo != null) {
                fundo.setBounds(area);
                fundo.draw(canvas);
            }
            Drawable icone = item.getIcon();
            if (icone != null) {
                int largura = Math.min(Math.max(icone.getIntrinsicWidth(), 0), area.width());
                int altura = Math.min(Math.max(icone.getIntrinsicHeight(), 0), area.height());
                int x = area.centerX() - largura / 2;
                int y = area.centerY() - altura / 2;
                icone.setBounds(x, y, x + largura, y + altura);
                icone.draw(canvas);
            }
            esquerda = area.right;
        }
        canvas.restore();
    }

    /** Index of the item of the open menu under (x, y), as laid out once open; -1 when none. */
    private int indiceItemMenu(float x, float y) {
        View linha = getLinha();
        if (linha == null || alvo == 0 || y < linha.getTop() || y >= linha.getBottom()) {
            return -1;
        }
        int esquerda = Math.round(linha.getRight() + alvo);
        for (int i = 0; i < menuAberto.getMenuItems().size(); i++) {
            int direita = esquerda + larguraItem(menuAberto.getMenuItems().get(i), linha.getHeight());
            if (x >= esquerda && x < direita) {
                return i;
            }
            esquerda = direita;
        }
        return -1;
    }

    private void clicarItemMenu(int indice) {
        boolean manterAberto = onMenuItemClickListener != null
                && onMenuItemClickListener.onMenuItemClick(posicaoAberta, menuAberto, indice);
        if (!manterAberto) {
            fecharMenu();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                xInicial = x;
                yInicial = y;
                arrastando = false;
                posicaoToque = pointToPosition((int) x, (int) y);
                itemTocado = indiceItemMenu(x, y);
                if (itemTocado >= 0) {
                    return true;
                }
                fecharMenu();
                break;
            case MotionEvent.ACTION_MOVE:
                if (itemTocado >= 0) {
                    return true;
                }
                float dx = x - xInicial;
                if (!arrastando && posicaoToque != INVALID_POSITION
                        && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(y - yInicial)) {
                    arrastando = true;
                    // the list stops treating this gesture as a press or a scroll
                    MotionEvent cancelar = MotionEvent.obtain(ev);
                    cancelar.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancelar);
                    cancelar.recycle();
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeStart(posicaoToque);
                    }
                }
                // While dragging, this stub leaves the row still. In the library, the row follows
                // the finger before it opens or slides back.
                if (arrastando) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (itemTocado >= 0) {
                    if (indiceItemMenu(x, y) == itemTocado) {
                        clicarItemMenu(itemTocado);
                    }
                    itemTocado = -1;
                    return true;
                }
                if (arrastando) {
                    arrastando = false;
                    // Here any leftward drag past the touch slop opens the menu. The library opens
                    // it only after a fling or a drag wider than half the menu, and otherwise
                    // slides the row back.
                    if (x < xInicial) {
                        smoothOpenMenu(posicaoToque);
                    } else if (posicaoToque == posicaoAberta) {
                        fecharMenu();
                    }
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeEnd(posicaoToque);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                itemTocado = -1;
                if (arrastando) {
                    arrastando = false;
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeEnd(posicaoToque);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
