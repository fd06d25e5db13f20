package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import tetris.core.Persistent;
import tetris.core.TetrisMIDlet;

/**
 * Oyun tahtasını gösterecek olan sınıfımız.
 */
public final class Board
implements Persistent
{
    /* Mevcut ve sıradaki parça (Tetromino) */
    private Tetromino current, next;
    
    // Midlet referansı
    private TetrisMIDlet midlet; 
   
    // Tahtadaki (Dizi) satırları gösterecek olan değişkenimiz
    private Row[] rows;
   
    // Bekleyen bonus satırlar için geçici dizi
    private final Vector     pendingBonusRows;
   
    /* Bonus satırlarındaki boşluğun yerini seçen rastgele sayı üreteci */
    private final Random random;
   
    /**
     * Oyun matrisini (Board) oluşturan ve ilk parçayı üreten yapıcı
     */
    public Board(TetrisMIDlet theMidlet){
        midlet=theMidlet;
       
        // Bekleyen bonuslar için boş vektör
        pendingBonusRows=new Vector();
        // Zamana göre tohumlanan rastgele sayı üreteci
        random=new Random(System.currentTimeMillis());
       
        // Satır dizisine alan tanımlıyoruz
        rows=new Row[21];
        // Rows 0–20, ten columns each. Row 0 is never drawn, but collides treats all 21 rows as
        // playable.
        for (int i=0; i<rows.length; i++)
            {
            // Boş satırları al
            rows[i]=new Row();
            }
       
        // midlet must be set first, because a blocked spawn calls midlet.endOfGame.
        produceTetromino();
    }
   
    /**
     * Sıradaki parçayı mevcut yapar ve yeni bir sıradaki parça üretir
     */
  private void produceTetromino() {
	        // On the first call next is null, so current is created fresh.
	        current=next!=null?next:Tetromino.create();
	        next = Tetromino.create();

            // Yeni parça yerleştirilemiyorsa oyun biter
            if (collides(current))
              {
               // Oyun bitti diye kullanıcıyı haberdar ediyoruz
               midlet.endOfGame(false);
               }
    }

    // Sıradaki parçayı döndürür
    public final Tetromino getNext()
    {
        return next;
    }
   
  /**
   * Verilen komutu mevcut parçaya uygular; parça yerleştiyse
   * tamamlanan satırları temizler ve yeni parça üretir
     */
  public final synchronized void handleAction(int instruction) {
        // Moves are tried on a copy and adopted only when collides finds no overlap or
        // out-of-bounds block; otherwise the input is ignored. The method is synchronized, so two
        // calls on one board never interleave.
        Tetromino moved=current.copy();
        boolean place=false; // mevcut parça yerleştirilip yenisi mi üretilecek?
       
        // hareketi dene, çakışma yoksa uygula
        switch (instruction)
        {
                case ROTATE_CLOCKWISE:
                  moved.rotate(true);
                  if (!collides(moved))
                      {
                      current=moved;
                      }
                break;
                case ROTATE_COUNTERCLOCKWISE:
                  moved.rotate(false);
                  if (!collides(moved))
                      {
                      current=moved;
                      }
                break;
                case MOVE_LEFT:
                  moved.moveLeft();
                  if (!collides(moved))
                      {
                      current=moved;
                      }
                break;
                case MOVE_RIGHT:
                  moved.moveRight();
                  if (!collides(moved))
                      {
                      current=moved;
                      }
                break;
                case INSTANT_DROP:
                case SLOW_DROP:
               // Both drop commands move one row, and only INSTANT_DROP earns a point. A blocked
               // step places the piece.
               moved.moveDown();
               if (!collides(moved))
                   {
                   // Sadece INSTANT_DROP ile bir adım inince puan kazanıyoruz
                   if (instruction==INSTANT_DROP)
                       {
                       midlet.score.addSoftDropPoint();
                       }
                   current=moved;
                   break;
                   }
               // aşağı inemiyorsa parçayı yerleştir
               place=true;
               break;
                case HEAVY_DROP:
                // The loop checks before moving, so score also counts the start position. A piece
                // that can fall 3 rows gives a score of 4 and 2*3 = 6 points. moved leaves the
                // loop one row past its last free position.
                int score = 0;
                // Çarpışana kadar aşağı indir
                while(!collides(moved)) {
                    score++;
                    moved.moveDown();
                }
                // Placement below indexes rows with these coordinates, so after drop() every block
                // must lie inside the board.
                moved.drop();
                current=moved;
                midlet.score.addHardDropPoints(score-1);
                // puan eklendikten ve düşme olduktan sonra parçayı yerleştiriyoruz
                place=true;
                break;
        }
               
        // parçayı matrise yerleştir ve yeni parça üret
        if (place)
            {
            // Parçaların hangi hücrelere düşeceği belirleniyor
            for (int i=0; i<current.blocks.length; i++)
                {
                int col=current.blocks[i].column;
                int row=current.blocks[i].row;
               
                // The block objects themselves become board cells.
                rows[row].cells[col]=current.blocks[i];
                }
               
            // Tamamlanan satırları yukarıdan aşağıya temizle
            int numRowsComplete=0;
            // Scanning top to bottom means any row shifted down into an already checked index was
            // found incomplete before, so no rescan is needed. Adjacent complete rows still clear,
            // because the shift leaves lower indices untouched.
            for (int row=0; row<rows.length; row++)
                {
                //satırın tamamlanıp tamamlanmadığını kontrol et
                boolean rowComplete=true;
                for (int col=0; col<rows[row].cells.length; col++)
                    {
                    if (rows[row].cells[col]==null)
                        {
                        rowComplete=false;
                        break;
                        }
                    }
                    // Tamamlanmış satırı temizle ve üstteki satırları aşağı kaydır
                if (rowComplete)
                    {
                    for (int i=row; i>0; i--)
                        {
                            rows[i]=rows[i-1];
                            // setRow keeps each row's stored index in step with its slot after the
                            // shift.
                            rows[i].setRow(i);
                        }
                    // en üst satır boş olarak yeniden oluşturuluyor
                    rows[0]=new Row();
					// Tamamlanan satır sayısını arttırıyoruz
                    numRowsComplete++;
                    }
                }
               
                if (numRowsComplete>0)
                {
                // Log lines are "2, count, time" for clears and "1, height, time" after each
                // placement.
                midlet.gameLog.log("2, "+numRowsComplete+", "+System.currentTimeMillis());
				}

                // Birden fazla satır tamamlandıysa bildir
                if (numRowsComplete>1)
                {
                // Only clears of two or more rows are reported to the MIDlet. addLinesCleared
                // below is called even with zero.
                midlet.multiRowCompleted(numRowsComplete);
                }
               
                //çizgi sayısını güncelle
                midlet.score.addLinesCleared(numRowsComplete);

            // Bekleyen bonus satırları ekle ve yeni yüksekliği bildir
            applyGarbage();
            // Garbage is added before the height is sent and before the next piece spawns, so both
            // see the raised stack.
            midlet.sendGameHeight(calculateHeight());
            midlet.gameLog.log("1, "+calculateHeight()+", "+System.currentTimeMillis());
               
            // Yeni parça oluştur
            produceTetromino();
            // Oranı güncelle
            midlet.score.onPieceDropped();
		}
	} /* handleAction() BITTIGINDE */
   
    /**
     Parça (Tetromino) matrisin dışına taşıyor veya dolu bir hücreye çakışıyorsa true döner
     */
    private boolean collides(Tetromino t) {
	for(int i = 0; i < t.blocks.length; ++i)
	{
		int row = t.blocks[i].row;
		int col = t.blocks[i].column;

	// Bounds are checked before rows is indexed, so out-of-range blocks return true instead of
	// throwing.
	if(col<0 || col >= 10){
		return true;
		}
	if (row<0 || row > 20)
                {
                return true;
                }
	if (rows[row].cells[col]!=null)
                {
                // hücre dolu: başka bir blokla çakışma
                return true;
                }
	}

	return false;
	}
   
    /**
     * Eklenecek bonus satır sayısını bekleyenler listesine ekler
     */
    public final void addPendingBonusRows(int amount)
    {
        // Entries queue until the next placement.
        pendingBonusRows.addElement(new Integer(amount));
    }
   
    /**
     * Bekleyen bonus satırları uygula
     * Mevcut satırlar yukarı kaydırılır ve alttan, rastgele bir boşluğu olan
     * dolu satırlar eklenir
     */
  private void applyGarbage() {
        Enumeration e=pendingBonusRows.elements();
        while (e.hasMoreElements())
        {
        // eklenecek satırlardaki boş sütun
        int deadZone=random.nextInt(10);
        // One hole column per entry, shared by all of its rows.
        int amount=((Integer)e.nextElement()).intValue();
       
        //matrisin elemanlarını yerlerini değiştir:
        for (int row=0; row<=20; row++)
            {
            // Rows shift up by amount and the top amount rows are lost. For example, amount 2
            // moves rows 2–20 into 0–18 and fills rows 19 and 20 with garbage. A negative amount
            // would index below zero.
            if (row<20-amount+1)
                {
                rows[row]=rows[row+amount];
                }
            else
                {
                // alttaki satırları bonus satırlarıyla doldur
                rows[row]=new Row();
                for (int col=0; col<rows[row].cells.length; col++)
                    {
                    rows[row].cells[col]=(col==deadZone?null:new Block(7,col,row));
                    }
                }
            // Renumbers every row so block coordinates follow the move.
            rows[row].setRow(row);
            }
        }
        // Entries are applied oldest first and then discarded.
        pendingBonusRows.removeAllElements();
    }
   
    /**
     * Mevcut yığının yüksekliğini hesapla
     * Satırın numarası yükseldikçe aşağılara yani tahtanın tabanına doğru iniyor
     */
    private int calculateHeight()
    {
        // Aşağıdan yukarıya yani satır numaraları azalacak şekilde ilerlenir
        for (int row=rows.length-1; row>=0; row--)
            {
                //satırın boş olup olmadığını kontrol et
                boolean rowEmpty=true;
                for (int col=0; col<rows[row].cells.length; col++)
                    {
                    if (rows[row].cells[col]!=null)
                        {
                        rowEmpty=false;
                        break;
                        }
                    }
            if (rowEmpty)
                {
                // Returns how many rows lie below the lowest empty row. With rows 19 and 20 filled
                // and row 18 empty the height is 2; an empty board gives 0. An empty row inside
                // the stack ends the count.
                return (20-row);
                }
            }
        // Reached only when all 21 rows hold a block.
        return 20;
    }
   
    /**
     * Tahtayı verilen hücre boyutuyla çizer: ızgara, yerleşmiş bloklar,
     * mevcut parça ve çerçeve
     */
    public final void draw(Graphics g, int cellSize)
    {
        int height=cellSize*20;
        int width=cellSize*10;
       
        // Izgara rengi
        g.setColor(0x050505);
       
        // Izgara çizgileri
        for (int i=1; i<10; i++)
            {
            g.drawLine(i*cellSize,0,i*cellSize,height);
            }
        for (int i=1; i<20; i++)
            {
            g.drawLine(0,i*cellSize,width,i*cellSize);
            }
       
        // Yerleşmiş blokları çiz (0. satır çizilmez)
        for (int rowNumber=1; rowNumber<=20; rowNumber++)
            {
            // Row 0 is skipped, so blocks there are not drawn; the visible field is 20 cells tall.
            Row row=rows[rowNumber];
            for (int col=0; col<row.cells.length; col++)
                {
					if (row.cells[col]!=null) {
                    row.cells[col].draw(g,cellSize);
					}
                }
            }
       
        // sonra aktif parçayı çiziyoruz
        current.draw(g,cellSize);
       
        // tahta çerçevesi
        g.setColor(0xffffff);
        g.drawRect(0,0,width,height);
    }

    /**
     *  Verilen DataInputStream'i kullanarak, sınıfın durumunu geri yükleyin
     */
    public final void readState(DataInputStream dis)
    {
        // Reads into the existing rows and pieces in the order writeState writes them, so the
        // board must be constructed first.
        for (int i=0; i<rows.length; i++)
            {
            rows[i].readState(dis);
            }
       
        current.readState(dis);
        next.readState(dis);
    	}
   
   
    /**
     * Verilen DataOutputStream'i kullanarak, sınıfın durumunu kaydedin
     */
    public final void writeState(DataOutputStream dos)
    {
        // Order must mirror readState: 21 rows, then current, then next.
        for (int i=0; i<rows.length; i++)
            {
            rows[i].writeState(dos);
            }
       
        current.writeState(dos);
		next.writeState(dos);
    } /* writeState iteration metodu */
   
    // handleAction() komut kodları
    public static final int MOVE_LEFT=3;
    public static final int MOVE_RIGHT=4;
    public static final int ROTATE_CLOCKWISE=1;
    public static final int ROTATE_COUNTERCLOCKWISE=2;
    public static final int INSTANT_DROP=5;
    public static final int SLOW_DROP=7;
	public static final int HEAVY_DROP=6;
   
}
